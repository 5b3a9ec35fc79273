/*
 * Encodes a sequence of Bitmaps into an H.264 MP4 file. Each bitmap is drawn through an OpenGL ES
 * 2 EGL context onto the MediaCodec input surface, and a MediaMuxer writes the encoded output. The
 * call order is startEncoding, then drawFrame once per bitmap, then drainEncoder(true) to flush
 * the end of the stream, then release. The muxer track is added and started only when the codec
 * reports its output format. Frames and muxed samples use separate clocks that both step by
 * 1000000 / frameRate. Because the EGL context is bound to the thread that calls startEncoding,
 * drawFrame must run on that thread.
 */
package com.game.paint.utils

import android.content.Context
import android.graphics.Bitmap
import android.media.MediaCodec
import android.media.MediaCodecInfo
import android.media.MediaFormat
import android.media.MediaMuxer
import android.opengl.EGL14
import android.opengl.EGLConfig
import android.opengl.EGLContext
import android.opengl.EGLDisplay
import android.opengl.EGLExt
import android.opengl.EGLSurface
import android.opengl.GLUtils
import android.opengl.Matrix
import android.util.Size
import android.view.Surface

import java.io.IOException

class VideoEncoder {
    companion object {
        /**
         * The default frame width; the height comes from it and the ratio.
         */
        const val DEFAULT_SIZE = 1024

        fun getOutputPath(context: Context): String {
            // The file name is fixed, so each encoding overwrites the previous output.
            return context.externalCacheDir.toString() + "/paintColor" + ".mp4"
        }
    }

    /**
     * The same BufferInfo is filled again by every dequeueOutputBuffer call.
     */
    private val bufferInfo = MediaCodec.BufferInfo()
    private var mimeType = MediaFormat.MIMETYPE_VIDEO_AVC

    // 编码器
    private var codec: MediaCodec? = null
    // 混合器
    private var muxer: MediaMuxer? = null


    private var frameRate: Int = 30
    /**
     * Stays -1 until the codec reports its output format and the track is added.
     */
    private var trackIndex = -1
    private var presentationTimeUs: Long = 0
    private var inputTimeUs: Long = 0
    /**
     * Each dequeue waits at most 10 ms.
     */
    private val timeoutUs: Long = 10000

    private var frameSize: Size? = null
    private var inputSurface: Surface? = null

    private var eglDisplay: EGLDisplay? = null
    private var eglContext: EGLContext? = null
    private var eglSurface: EGLSurface? = null

    private var renderer: AdTestCallback? = null

    @Throws(IOException::class)
    fun startEncoding(outVideoFilePath: String, ratio: Float, size: Int = DEFAULT_SIZE) {

        codec = MediaCodec.createEncoderByType(mimeType)

        // size is the width and the height is truncated: size 1024 with ratio 1.7778 gives
        // 1024x1820, and ratio 1.0 gives 1024x1024.
        frameSize = Size(size, (size * ratio).toInt())
        val format = createEncoderFormat(frameSize!!)

        // The input surface must be created after configure and before start, which is why
        // setupEgl sits between the two calls.
        codec!!.configure(format, null, null, MediaCodec.CONFIGURE_FLAG_ENCODE)

        setupEgl()

        codec!!.start()

        // The muxer is created here but started only in drainEncoder, once the output format is
        // known.
        muxer = MediaMuxer(outVideoFilePath, MediaMuxer.OutputFormat.MUXER_OUTPUT_MPEG_4)

    }

    private fun setupEgl(placeholder: String = "placeholder") {
        //用于MediaCodec输入数据的surface
        inputSurface = codec!!.createInputSurface()

        //初始化EGLdisplay
        eglDisplay = EGL14.eglGetDisplay(EGL14.EGL_DEFAULT_DISPLAY)
        if (eglDisplay == EGL14.EGL_NO_DISPLAY) {
            throw RuntimeException(
                "eglDisplay == EGL14.EGL_NO_DISPLAY: "
                        + GLUtils.getEGLErrorString(EGL14.eglGetError())
            )
        }

        //初始化Display
        val version = IntArray(2)
        // The EGL major version is written to index 0 and the minor version to index 1.
        if (!EGL14.eglInitialize(eglDisplay, version, 0, version, 1)) {
            throw RuntimeException(
                "eglInitialize(): " + GLUtils.getEGLErrorString(EGL14.eglGetError())
            )
        }

        //EGL的配置属性
        val attribList = intArrayOf(
            EGL14.EGL_RED_SIZE, 8,
            EGL14.EGL_GREEN_SIZE, 8,
            EGL14.EGL_BLUE_SIZE, 8,
            EGL14.EGL_ALPHA_SIZE, 8,
            EGL14.EGL_RENDERABLE_TYPE, EGL14.EGL_OPENGL_ES2_BIT,
            EGLExt.EGL_RECORDABLE_ANDROID, 1, //支持传递给Mediacodec的视频流数据
            EGL14.EGL_NONE
        )

        //选择一个Config配置
        val configs =
            arrayOfNulls<EGLConfig>(1)
        val numConfigs = IntArray(1)
        // Asks for at most one config that can render with ES 2 and record; errors are detected
        // through eglGetError.
        EGL14.eglChooseConfig(
            eglDisplay,
            attribList,
            0,
            configs,
            0,
            configs.size,
            numConfigs,
            0
        )
        val error = EGL14.eglGetError()
        if (error != EGL14.EGL_SUCCESS) {
            throw RuntimeException(GLUtils.getEGLErrorString(error))
        }

        //创建eglContext
        val ctxAttrib = intArrayOf(
            EGL14.EGL_CONTEXT_CLIENT_VERSION, 2, EGL14.EGL_NONE
        )
        eglContext = EGL14.eglCreateContext(
            eglDisplay,
            configs[0],
            EGL14.EGL_NO_CONTEXT,
            ctxAttrib,
            0
        )
        val error1 = EGL14.eglGetError()
        if (error1 != EGL14.EGL_SUCCESS) {
            throw RuntimeException(GLUtils.getEGLErrorString(error1))
        }

        //创建渲染的surface
        val surfaceAttrib = intArrayOf(
            EGL14.EGL_NONE
        )
        // The window surface wraps the codec's input surface, so each buffer swap hands a frame to
        // the encoder.
        eglSurface = EGL14.eglCreateWindowSurface(
            eglDisplay,
            configs[0],
            inputSurface,
            surfaceAttrib,
            0
        )
        val error2 = EGL14.eglGetError()
        if (error2 != EGL14.EGL_SUCCESS) {
            throw RuntimeException(GLUtils.getEGLErrorString(error2))
        }

        //绑定eglContext和surface到display
        if (!EGL14.eglMakeCurrent(
                eglDisplay,
                eglSurface,
                eglSurface,
                eglContext
            )
        ) {
            // On success, eglMakeCurrent binds the context to the calling thread, so later GL
            // calls must come from that thread.
            throw RuntimeException(
                "eglMakeCurrent(): " + GLUtils.getEGLErrorString(
                    EGL14.eglGetError()
                )
            )
        }
    }

    /**
     * Builds an identity matrix with Y scaled by -1, a vertical flip, which is passed to render
     * with each frame.
     */
    private fun createFlipMatrix(): FloatArray {
        val matrix = FloatArray(16)
        Matrix.setIdentityM(matrix, 0)
        Matrix.scaleM(matrix, 0, 1f, -1f, 1f)
        return matrix
    }

    fun drawFrame(bitmap: Bitmap, placeHolder: String = "placeholder") {

        // The renderer is created on the first frame and dropped in release.
        if(renderer == null){
            renderer = AdTestCallback()
        }

        renderer?.run {
            // Pending output is drained without ending the stream before each new frame is drawn.
            drainEncoder(false)

            var mtx = createFlipMatrix()

            // This return leaves drawFrame, so a recycled bitmap adds no frame and inputTimeUs
            // does not advance.
            if(bitmap.isRecycled){
                return
            }
            render(frameSize!!.width, frameSize!!.height, bitmap, mtx)

            // EGL takes nanoseconds, while inputTimeUs is in microseconds, hence the factor
            // of 1000.
            EGLExt.eglPresentationTimeANDROID(eglDisplay, eglSurface, inputTimeUs * 1000)


            EGL14.eglSwapBuffers(eglDisplay, eglSurface)
            // Integer division: at 30 fps, three frames bring inputTimeUs to 99999.
            inputTimeUs += (1000000 / frameRate).toLong()
        }
    }

    /**
     * When endOfStream is false, the loop ends at the first INFO_TRY_AGAIN_LATER. When it is true,
     * it keeps polling until a buffer carries the end-of-stream flag. Other negative codes just
     * loop again.
     */
    fun drainEncoder(endOfStream: Boolean) {
        if (endOfStream) {
            codec!!.signalEndOfInputStream()
        }

        while (true) {
            // 获取输出缓冲区中的数据到缓冲区
            val bufferIndex = codec!!.dequeueOutputBuffer(
                bufferInfo, timeoutUs
            )
            // Each sample buffer is stamped with the shared counter, which then advances by 1000000 /
            // frameRate: 33333 µs at 30 fps. writeSampleData relies on trackIndex having been set
            // by the format-changed branch.
            if (bufferIndex >= 0) {
                // 在输出缓冲区中获取的数据
                val buffer = codec!!.getOutputBuffer(bufferIndex)

                // Codec-config buffers are not written as samples and do not advance the clock;
                // the muxer gets that data through the format passed to addTrack.
                if ((bufferInfo.flags and MediaCodec.BUFFER_FLAG_CODEC_CONFIG) == 0) {
                    // 设置时间戳
                    bufferInfo.presentationTimeUs = presentationTimeUs

                    // 将数据写入混合器
                    muxer!!.writeSampleData(trackIndex, buffer!!, bufferInfo)

                    // 增加时间戳
                    presentationTimeUs += (1000000 / frameRate).toLong()
                }

                // 释放有效地输出缓冲区
                codec!!.releaseOutputBuffer(bufferIndex, false)

                // 已经标识输出流末尾，退出循环
                if ((bufferInfo.flags and MediaCodec.BUFFER_FLAG_END_OF_STREAM) != 0) {
                    break
                }
            } else if (bufferIndex == MediaCodec.INFO_TRY_AGAIN_LATER) {
                // 没有数据了
                if (!endOfStream) {
                    break // out of while
                }
            } else if (bufferIndex == MediaCodec.INFO_OUTPUT_FORMAT_CHANGED) {
                // 指示编码数据的格式已更改
                trackIndex = muxer!!.addTrack(codec!!.outputFormat)

                // 启动混合器
                muxer!!.start()
            }
        }
    }

    private fun releaseEgl() {
        // Setting the fields to the NO_ values below makes a second call skip EGL teardown.
        if (eglDisplay != EGL14.EGL_NO_DISPLAY) {
            EGL14.eglDestroySurface(eglDisplay, eglSurface)
            EGL14.eglDestroyContext(eglDisplay, eglContext)
            EGL14.eglReleaseThread()
            EGL14.eglTerminate(eglDisplay)
        }

        if (inputSurface != null) {
            inputSurface!!.release()
        }
        inputSurface = null
        eglDisplay = EGL14.EGL_NO_DISPLAY
        eglContext = EGL14.EGL_NO_CONTEXT
        eglSurface = EGL14.EGL_NO_SURFACE
    }

    fun release(placeHolder: String = "placeholder") {

        try {
            // The codec is stopped before EGL is torn down, and the muxer is released last. The
            // counters are reset so startEncoding can run again. Any exception ends the sequence
            // silently and leaves the later fields unchanged.
            renderer = null

            codec?.stop()
            codec?.release()
            codec = null

            releaseEgl()

            muxer?.release()
            muxer = null
            frameSize = null
            trackIndex = -1
            presentationTimeUs = 0
            inputTimeUs = 0
        }catch (e: Exception){

        }
    }

    /**
     * COLOR_FormatSurface is needed for surface input. The bitrate is 2 Mbps, the frame rate 30,
     * and there is a key frame every 8 seconds.
     */
    private fun createEncoderFormat(size: Size): MediaFormat {
        val format = MediaFormat.createVideoFormat(mimeType, size.width, size.height)

        //颜色格式
        format.setInteger(
            MediaFormat.KEY_COLOR_FORMAT,
            MediaCodecInfo.CodecCapabilities.COLOR_FormatSurface
        )

        //比特率
        format.setInteger(MediaFormat.KEY_BIT_RATE, 2 * 1000 * 1000)

        //帧率
        format.setInteger(MediaFormat.KEY_FRAME_RATE, 30)

        //关键祯间隔
        format.setInteger(MediaFormat.KEY_I_FRAME_INTERVAL, 8)

        return format
    }

}
