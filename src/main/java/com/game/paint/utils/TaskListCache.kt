/*
 * Saves each category's task list as Gson JSON in its own file under the app cache directory,
 * named by the category string, and reads it back. When no cache file exists, loading falls back
 * to a bundled assets file in which the list sits under a "data" key. Both paths catch failures,
 * log and report them, and the load paths then return null, so callers must handle a missing list.
 */
package com.game.paint.utils

import android.text.TextUtils

import com.game.paint.GameApplication
import com.game.paint.data.PaintingTaskBriefList
import com.google.gson.Gson

import crash.CrashReporter

import java.io.BufferedWriter
import java.io.File
import java.io.FileWriter
import java.io.IOException

import org.json.JSONObject

/**
 * 首页任务列表缓存，缓存文件不存在时取本地assets中的默认数据
 */
object TaskListCache {

    private const val CACHE_DIR_NAME = "cache_task_list"
    private val DEFAULT_JSON_TAG = "TaskListDefaultJson"


    /**
     * 描述:将分类的任务列表以json写入缓存文件
     */
    @Throws(IOException::class)
    fun saveTaskList(category: String, taskList: PaintingTaskBriefList) {
        var bw: BufferedWriter? = null
        try {
            // 获取文本文件的写句柄
            val context = AppContextHolder.context
            val cacheDir = File(context.cacheDir, CACHE_DIR_NAME)
            if (!cacheDir.exists()) {
                cacheDir.mkdirs()
            }
            // The category string is used as the file name, so save and load for the same category
            // share one file.
            val file = File(cacheDir, category)
            if (file.exists()) {
                file.delete()
            }
            val gson = Gson()
            val jsonStr = gson.toJson(taskList)
            bw = BufferedWriter(FileWriter(file.absoluteFile))
            bw?.write(jsonStr)
        } catch (e: Exception) {
            LogUtils.error("tag_data", "$category cacheList -> data failure")
            CrashReporter.instance.report(e)
        } finally {
            if (bw != null) {
                bw?.close()
            }
        }
    }


    fun loadTaskList(category: String):PaintingTaskBriefList?{
        try {
            val context = AppContextHolder.context
            val cacheDir = File(context.cacheDir, CACHE_DIR_NAME)
            if (!cacheDir.exists()) {
                cacheDir.mkdirs()
            }
            val file = File(cacheDir, category)
            // Only a missing file uses the assets default; an empty file falls through to return
            // null.
            if(! file.exists()){
                LogUtils.info("tag_data", "$category getCachedList -> use assets json data")
                return loadDefaultTaskList(category)
            }
            val cacheJsonStr = FileUtils.readFile(file.absolutePath)
            // A null or empty read result skips parsing, and the method returns null below.
            if(!TextUtils.isEmpty(cacheJsonStr)){
                LogUtils.info("tag_data", "$category getCachedList -> use last cache data")
                val gson = Gson()
                return gson.fromJson(cacheJsonStr,PaintingTaskBriefList::class.java)
            }
        }catch (e:Exception){
            LogUtils.error("tag_data", "$category getCachedList -> parse data failure")
            e.printStackTrace()
            CrashReporter.instance.report(e)
        }
        return null
    }

    private fun loadDefaultTaskList(category: String?):PaintingTaskBriefList?{
        try {
            // For example, category "home" opens the asset "cache/home.json".
            val filePath = "cache/$category.json"
            LogUtils.debug(DEFAULT_JSON_TAG, "$category parseTaskListFromDefaultJson fileName=$filePath")
            // use closes the reader even when the parsed list is returned from inside the block.
            GameApplication.getInstance().assets.open(filePath).bufferedReader().use {
                val data = JSONObject(it.readText())
                // optString yields "" when "data" is absent, and Gson returns null for empty
                // input.
                val jsonItems = data.optString("data")
                val gson = Gson()
                return gson.fromJson(jsonItems, PaintingTaskBriefList::class.java)
            }
        }catch (e:Exception){
            CrashReporter.instance.report(e)
        }
        return null
    }
}
