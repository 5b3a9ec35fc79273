/*
 * Reads and writes TaskCategoryList as JSON for LoganSquare, using the same parse loop as the
 * TaskCategory mapper. parseField reads "badge_guide" through the BadgeImageData mapper and reads
 * "cate_List" by running the TaskCategory mapper once per array element; other keys are skipped.
 * serialize writes the badge guide and then the task array, with each element written as its own
 * object.
 */
package com.game.paint.tasklist

import com.bluelinelabs.logansquare.JsonMapper
import com.bluelinelabs.logansquare.LoganSquare
import com.fasterxml.jackson.core.JsonGenerator
import com.fasterxml.jackson.core.JsonParser
import com.fasterxml.jackson.core.JsonToken

public class `TaskCategoryList$$JsonObjectMapper` : JsonMapper<TaskCategoryList>() {

    companion object {
        /**
         * Both element mappers are looked up once and reused on every call.
         */
        private val COM_GAME_PAINT_TASKLIST_TASKCATEGORY__JSONOBJECTMAPPER = LoganSquare.mapperFor(TaskCategory::class.java)
        private val COM_GAME_PAINT_TASKLIST_BADGEIMAGEDATA__JSONOBJECTMAPPER = LoganSquare.mapperFor(BadgeImageData::class.java)
    }

    override fun parse(jsonParser: JsonParser): TaskCategoryList? {
        val instance = TaskCategoryList()
        if (jsonParser.getCurrentToken() == null) {
            jsonParser.nextToken()
        }
        if (jsonParser.getCurrentToken() != JsonToken.START_OBJECT) {
            jsonParser.skipChildren()
            return null
        }
        while (jsonParser.nextToken() != JsonToken.END_OBJECT) {
            val fieldName = jsonParser.getCurrentName()
            jsonParser.nextToken()
            parseField(instance, fieldName, jsonParser)
            jsonParser.skipChildren()
        }
        return instance
    }

    override fun parseField(instance: TaskCategoryList, fieldName: String?, jsonParser: JsonParser) {
        if ("badge_guide" == fieldName) {
            instance.badgeGuide = COM_GAME_PAINT_TASKLIST_BADGEIMAGEDATA__JSONOBJECTMAPPER.parse(jsonParser)
        } else if ("cate_List" == fieldName) {
            if (jsonParser.getCurrentToken() == JsonToken.START_ARRAY) {
                val taskList = java.util.ArrayList<TaskCategory>()
                // The element mapper stops on each object's closing token, so nextToken lands on
                // the next element or on the end of the array.
                while (jsonParser.nextToken() != JsonToken.END_ARRAY) {
                    taskList.add(COM_GAME_PAINT_TASKLIST_TASKCATEGORY__JSONOBJECTMAPPER.parse(jsonParser))
                }
                instance.tasks = taskList
            } else {
                // A non-array value, including JSON null, gives an empty list, so tasks is not set
                // to null here.
                instance.tasks = listOf()
            }
        }
    }

    override fun serialize(obj: TaskCategoryList, jsonGenerator: JsonGenerator, writeStartAndEnd: Boolean) {
        if (writeStartAndEnd) {
            jsonGenerator.writeStartObject()
        }
        if (obj.badgeGuide != null) {
            jsonGenerator.writeFieldName("badge_guide")
            // True lets the BadgeImageData mapper write its own braces around the nested object.
            COM_GAME_PAINT_TASKLIST_BADGEIMAGEDATA__JSONOBJECTMAPPER.serialize(obj.badgeGuide, jsonGenerator, true)
        }
        val lstTasks = obj.tasks
        if (lstTasks != null) {
            jsonGenerator.writeFieldName("cate_List")
            jsonGenerator.writeStartArray()
            for (tasksElement in lstTasks) {
                if (tasksElement != null) {
                    COM_GAME_PAINT_TASKLIST_TASKCATEGORY__JSONOBJECTMAPPER.serialize(tasksElement, jsonGenerator, true)
                }
            }
            jsonGenerator.writeEndArray()
        }
        if (writeStartAndEnd) {
            jsonGenerator.writeEndObject()
        }
    }
}
