/*
 * Converts BadgeEventInfo to and from JSON with a streaming parser and generator, mapping
 * snake_case keys onto the Kotlin properties. parse checks the opening token, then walks the
 * key-value pairs and hands each to parseField, which sets the matching property and ignores
 * unknown keys. Nested res_list entries go through the PaintingTaskBrief mapper that the companion
 * fetches once. serialize emits keys in alphabetical order and leaves out null properties.
 * Runtime-only state such as progress and forceEnded is neither read nor written.
 */
package com.game.paint.data

import com.bluelinelabs.logansquare.JsonMapper
import com.bluelinelabs.logansquare.LoganSquare
import com.fasterxml.jackson.core.JsonGenerator
import com.fasterxml.jackson.core.JsonParser
import com.fasterxml.jackson.core.JsonToken
import java.io.IOException

// LoganSquare looks this mapper up by the "$$JsonObjectMapper" suffix
class `BadgeEventInfo$$JsonObjectMapper` : JsonMapper<BadgeEventInfo>() {
    companion object {
        /**
         * Fetched once and shared by every parse and serialize call that handles list items.
         */
        private val paintingTaskBriefMapper: JsonMapper<PaintingTaskBrief> = LoganSquare.mapperFor(PaintingTaskBrief::class.java)
    }

    override fun parse(jsonParser: JsonParser): BadgeEventInfo? {
        // A fresh default instance is filled in place, so any key missing from the input keeps its
        // constructor default. For example, type stays EventType.BADGE.value when no type key
        // appears.
        val instance = BadgeEventInfo()
        if (jsonParser.currentToken == null) {
            jsonParser.nextToken()
        }
        // Input whose opening token is not START_OBJECT, such as a JSON null or a number, gives a
        // null result after t4.
        if (jsonParser.currentToken != JsonToken.START_OBJECT) {
            jsonParser.skipChildren()
            return null
        }
        // Each pass reads the key with u1 and calls K3, then lets parseField handle the value. t4
        // runs after every field, unknown keys included, and the loop ends on END_OBJECT.
        while (jsonParser.nextToken() != JsonToken.END_OBJECT) {
            val fieldName = jsonParser.currentName
            jsonParser.nextToken()
            parseField(instance, fieldName, jsonParser)
            jsonParser.skipChildren()
        }
        return instance
    }

    override fun parseField(instance: BadgeEventInfo, fieldName: String?, jsonParser: JsonParser) {
        // Keys are matched exactly and with case; a key with no branch leaves the instance
        // untouched. Every string property is read through h3(null).
        if ("badge_bg" == fieldName) {
            instance.badgeBg = jsonParser.getValueAsString(null)
        } else if ("badge_bg_area" == fieldName) {
            instance.badgeBgArea = jsonParser.getValueAsString(null)
        } else if ("badge_bg_popups" == fieldName) {
            instance.badgeBgPopups = jsonParser.getValueAsString(null)
        } else if ("badge_bg_reward_popups" == fieldName) {
            instance.badgeBgRewardPopups = jsonParser.getValueAsString(null)
        } else if ("badge_close_popups" == fieldName) {
            instance.badgeClosePopups = jsonParser.getValueAsString(null)
        } else if ("badge_download_button" == fieldName) {
            instance.badgeDownloadButton = jsonParser.getValueAsString(null)
        } else if ("badge_download_button_unable" == fieldName) {
            instance.badgeDownloadButtonUnable = jsonParser.getValueAsString(null)
        } else if ("badge_img_border" == fieldName) {
            instance.badgeImgBorder = jsonParser.getValueAsString(null)
        } else if ("badge_img_poster" == fieldName) {
            instance.badgeImgPoster = jsonParser.getValueAsString(null)
        } else if ("badge_popups_btn" == fieldName) {
            instance.badgePopupsBtn = jsonParser.getValueAsString(null)
        } else if ("badge_reward_popups_btn" == fieldName) {
            instance.badgeRewardPopupsBtn = jsonParser.getValueAsString(null)
        } else if ("badge_start_button" == fieldName) {
            instance.badgeStartButton = jsonParser.getValueAsString(null)
        } else if ("badge_start_button_unable" == fieldName) {
            instance.badgeStartButtonUnable = jsonParser.getValueAsString(null)
        } else if ("badge_top_bg" == fieldName) {
            instance.badgeTopBg = jsonParser.getValueAsString(null)
        } else if ("badge_top_img_bright" == fieldName) {
            instance.badgeTopImgBright = jsonParser.getValueAsString(null)
        } else if ("badge_top_img_gray" == fieldName) {
            instance.badgeTopImgGray = jsonParser.getValueAsString(null)
        } else if ("banner" == fieldName) {
            instance.banner = jsonParser.getValueAsString(null)
        } else if ("desc" == fieldName) {
            instance.desc = jsonParser.getValueAsString(null)
        } else if ("end_at" == fieldName) {
            // Numeric fields test for VALUE_NULL first, so "end_at": null stores null rather than
            // a number. start_at and type follow the same rule.
            instance.endAt = (if (jsonParser.currentToken != JsonToken.VALUE_NULL) jsonParser.valueAsLong else null)
        } else if ("id" == fieldName) {
            instance.id = jsonParser.getValueAsString(null)
        } else if ("name" == fieldName) {
            instance.name = jsonParser.getValueAsString(null)
        } else if ("res_list" == fieldName) {
            // A value that is not an array, such as null or a string, sets resList to an empty
            // list and never to null, as its non-null type requires.
            if (jsonParser.currentToken == JsonToken.START_ARRAY) {
                val collection: MutableList<PaintingTaskBrief> = ArrayList()
                while (jsonParser.nextToken() != JsonToken.END_ARRAY) {
                    // Each element is read by the shared nested mapper; the loop stops on
                    // END_ARRAY, so [] gives an empty list.
                    val item = paintingTaskBriefMapper.parse(jsonParser)
                        collection.add(item)
                }
                instance.resList = collection
            } else {
                instance.resList = emptyList()
            }
        } else if ("start_at" == fieldName) {
            instance.startAt = (if (jsonParser.currentToken != JsonToken.VALUE_NULL) jsonParser.valueAsLong else null)
        } else if ("type" == fieldName) {
            instance.type = (if (jsonParser.currentToken != JsonToken.VALUE_NULL) jsonParser.valueAsInt else null)
        }
    }

    /**
     * When writeStartAndEnd is false, k4 and R2 are skipped, so only field entries are written
     * into an object the caller has already opened.
     */
    @Throws(IOException::class)
    override fun serialize(
        instance: BadgeEventInfo,
        jsonGenerator: JsonGenerator,
        writeStartAndEnd: Boolean
    ) {
        if (writeStartAndEnd) {
            jsonGenerator.writeStartObject()
        }
        // Null string properties are left out entirely rather than written as JSON null. Parsing
        // the output therefore leaves them at their null defaults.
        if (instance.badgeBg != null) {
            jsonGenerator.writeStringField("badge_bg", instance.badgeBg)
        }
        if (instance.badgeBgArea != null) {
            jsonGenerator.writeStringField("badge_bg_area", instance.badgeBgArea)
        }
        if (instance.badgeBgPopups != null) {
            jsonGenerator.writeStringField("badge_bg_popups", instance.badgeBgPopups)
        }
        if (instance.badgeBgRewardPopups != null) {
            jsonGenerator.writeStringField("badge_bg_reward_popups", instance.badgeBgRewardPopups)
        }
        if (instance.badgeClosePopups != null) {
            jsonGenerator.writeStringField("badge_close_popups", instance.badgeClosePopups)
        }
        if (instance.badgeDownloadButton != null) {
            jsonGenerator.writeStringField("badge_download_button", instance.badgeDownloadButton)
        }
        if (instance.badgeDownloadButtonUnable != null) {
            jsonGenerator.writeStringField("badge_download_button_unable", instance.badgeDownloadButtonUnable)
        }
        if (instance.badgeImgBorder != null) {
            jsonGenerator.writeStringField("badge_img_border", instance.badgeImgBorder)
        }
        if (instance.badgeImgPoster != null) {
            jsonGenerator.writeStringField("badge_img_poster", instance.badgeImgPoster)
        }
        if (instance.badgePopupsBtn != null) {
            jsonGenerator.writeStringField("badge_popups_btn", instance.badgePopupsBtn)
        }
        if (instance.badgeRewardPopupsBtn != null) {
            jsonGenerator.writeStringField("badge_reward_popups_btn", instance.badgeRewardPopupsBtn)
        }
        if (instance.badgeStartButton != null) {
            jsonGenerator.writeStringField("badge_start_button", instance.badgeStartButton)
        }
        if (instance.badgeStartButtonUnable != null) {
            jsonGenerator.writeStringField("badge_start_button_unable", instance.badgeStartButtonUnable)
        }
        if (instance.badgeTopBg != null) {
            jsonGenerator.writeStringField("badge_top_bg", instance.badgeTopBg)
        }
        if (instance.badgeTopImgBright != null) {
            jsonGenerator.writeStringField("badge_top_img_bright", instance.badgeTopImgBright)
        }
        if (instance.badgeTopImgGray != null) {
            jsonGenerator.writeStringField("badge_top_img_gray", instance.badgeTopImgGray)
        }
        if (instance.banner != null) {
            jsonGenerator.writeStringField("banner", instance.banner)
        }
        if (instance.desc != null) {
            jsonGenerator.writeStringField("desc", instance.desc)
        }
        if (instance.endAt != null) {
            // endAt and startAt are written with y3 and type with x3, in line with the Long and
            // Int types that the parser reads back with X2 and V2.
            jsonGenerator.writeNumberField("end_at", instance.endAt!!)
        }
        if (instance.id != null) {
            jsonGenerator.writeStringField("id", instance.id)
        }
        if (instance.name != null) {
            jsonGenerator.writeStringField("name", instance.name)
        }

        // resList is non-null by type, so res_list is always emitted, and an empty list becomes
        // [].
        val lstresList = instance.resList
        if (lstresList != null) {
            jsonGenerator.writeFieldName("res_list")
            jsonGenerator.writeStartArray()
            for (aresList in lstresList) {
                if (aresList != null) {
                    // Passing true writes each element as its own complete object.
                    paintingTaskBriefMapper.serialize(aresList, jsonGenerator, true)
                }
            }
            jsonGenerator.writeEndArray()
        }
        if (instance.startAt != null) {
            jsonGenerator.writeNumberField("start_at", instance.startAt!!)
        }
        if (instance.type != null) {
            jsonGenerator.writeNumberField("type", instance.type!!)
        }
        // Closes the object only when this call also opened it, so the opening and closing calls
        // stay paired.
        if (writeStartAndEnd) {
            jsonGenerator.writeEndObject()
        }
    }
}
