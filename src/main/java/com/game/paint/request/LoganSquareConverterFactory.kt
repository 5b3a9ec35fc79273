package com.game.paint.request

import com.bluelinelabs.logansquare.JsonMapper
import com.bluelinelabs.logansquare.LoganSquare
import okhttp3.ResponseBody
import retrofit2.Converter
import retrofit2.Retrofit
import java.lang.reflect.Type
import com.bluelinelabs.logansquare.ParameterizedType as LsParameterizedType

/**
 * Retrofit response converter over the hand-written LoganSquare mappers. A generic answer type
 * such as ResultData<TaskCategoryList> is handed to LoganSquare as its ParameterizedType, so
 * ResultData$$JsonObjectMapper is built with the mapper of its data type.
 */
class LoganSquareConverterFactory : Converter.Factory() {

    override fun responseBodyConverter(
        type: Type,
        annotations: Array<out Annotation>,
        retrofit: Retrofit
    ): Converter<ResponseBody, *>? {
        val mapper: JsonMapper<Any> = mapperFor(type) ?: return null
        return Converter<ResponseBody, Any> { body ->
            body.use { mapper.parse(it.byteStream()) }
        }
    }

    @Suppress("UNCHECKED_CAST")
    private fun mapperFor(type: Type): JsonMapper<Any>? = try {
        if (type is Class<*>) {
            LoganSquare.mapperFor(type as Class<Any>)
        } else {
            LoganSquare.mapperFor(CONCRETE_TYPE.newInstance(type) as LsParameterizedType<Any>)
        }
    } catch (e: Exception) {
        null
    }

    companion object {
        // LoganSquare builds a ParameterizedType from a reflected Type only through this class.
        private val CONCRETE_TYPE = Class
            .forName("com.bluelinelabs.logansquare.ParameterizedType\$ConcreteParameterizedType")
            .getDeclaredConstructor(Type::class.java)
            .apply { isAccessible = true }
    }
}
