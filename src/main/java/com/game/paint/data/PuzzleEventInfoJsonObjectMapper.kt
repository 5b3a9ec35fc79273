/*
 * Converts PuzzleEventInfo to and from JSON for LoganSquare, using Jackson's streaming parser and
 * generator directly. Reading starts in parse, which walks the object's keys and hands each value
 * to parseField, where snake_case keys are matched to the camelCase properties; unmatched keys are
 * skipped. Writing goes through serialize, which emits every non-null property in alphabetical key
 * order. Elements of res_list in both directions are delegated to one shared PaintingTaskBrief
 * mapper held in the companion object, so nested tasks follow that mapper's own rules. The
 * progress property is neither read nor written here, so it never travels through JSON.
 */
package com.game.paint.data

import com.bluelinelabs.logansquare.JsonMapper
import com.bluelinelabs.logansquare.LoganSquare
import com.fasterxml.jackson.core.JsonGenerator
import com.fasterxml.jackson.core.JsonParser
import com.fasterxml.jackson.core.JsonToken
import java.io.IOException

/**
 * Extends LoganSquare's JsonMapper, so callers reach it through LoganSquare rather than
 * constructing it; the class name is kept exactly as it is.
 */
class `PuzzleEventInfo$$JsonObjectMapper` : JsonMapper<PuzzleEventInfo>() {

    /**
     * Starts from a default instance, so keys absent from the JSON keep the constructor defaults:
     * type stays EventType.PUZZLE.value, resList stays empty and every other property stays null.
     */
    @Throws(IOException::class)
    override fun parse(jsonParser: JsonParser): PuzzleEventInfo? {
        val instance = PuzzleEventInfo()
        // A parser fresh from its source has no current token yet, so one step is taken onto the
        // opening brace; when called for an element inside an enclosing array the parser already
        // sits on that brace and is not moved.
        if (jsonParser.currentToken == null) {
            jsonParser.nextToken()
        }
        // Any value that is not an object, such as null, a number or an array, yields null instead
        // of an instance; skipChildren passes over an array's contents so the caller's parser
        // stays in step, and does nothing for a scalar.
        if (jsonParser.currentToken != JsonToken.START_OBJECT) {
            jsonParser.skipChildren()
            return null
        }
        // Each turn lands on a field name, steps onto its value and parses it; skipChildren then
        // consumes any object or array value that parseField left unread, so the next turn's
        // nextToken always reaches the next key. After a fully read res_list the parser sits on
        // the array's end, where skipChildren does nothing.
        while (jsonParser.nextToken() != JsonToken.END_OBJECT) {
            val fieldName = jsonParser.currentName
            jsonParser.nextToken()
            parseField(instance, fieldName, jsonParser)
            jsonParser.skipChildren()
        }
        return instance
    }

    /**
     * Keys are matched exactly and case-sensitively; a key with no branch does nothing here and
     * its value is skipped by parse. If a key appears twice, the later value wins because it
     * simply overwrites the property.
     */
    @Throws(IOException::class)
    override fun parseField(instance: PuzzleEventInfo, fieldName: String?, jsonParser: JsonParser) {
        // For string properties getValueAsString(null) gives the text of any scalar, so a number 5
        // becomes "5", while JSON null, an object or an array leaves null. The numeric keys
        // end_at, start_at and type map JSON null to null; any other non-numeric value, such as a
        // quoted "5", makes longValue or intValue throw, which aborts the whole parse.
        when (fieldName) {
            "banner" -> instance.banner = jsonParser.getValueAsString(null)
            "desc" -> instance.desc = jsonParser.getValueAsString(null)
            "end_at" -> instance.endAt = if (jsonParser.currentToken != JsonToken.VALUE_NULL) jsonParser.longValue else null
            "id" -> instance.id = jsonParser.getValueAsString(null)
            "name" -> instance.name = jsonParser.getValueAsString(null)
            "puzzle_bg" -> instance.puzzleBg = jsonParser.getValueAsString(null)
            "puzzle_bg_area" -> instance.puzzleBgArea = jsonParser.getValueAsString(null)
            "puzzle_bg_area_square" -> instance.puzzleBgAreaSquare = jsonParser.getValueAsString(null)
            "puzzle_bg_area_wallpaper" -> instance.puzzleBgAreaWallpaper = jsonParser.getValueAsString(null)
            "puzzle_bg_guide_popups" -> instance.puzzleBgGuidePopups = jsonParser.getValueAsString(null)
            "puzzle_bg_reward_popups" -> instance.puzzleBgRewardPopups = jsonParser.getValueAsString(null)
            "puzzle_bg_shatter_popups_unlock" -> instance.puzzleBgShatterPopupsUnlock = jsonParser.getValueAsString(null)
            "puzzle_border_reward_popups" -> instance.puzzleBorderRewardPopups = jsonParser.getValueAsString(null)
            "puzzle_button_reward_popups" -> instance.puzzleButtonRewardPopups = jsonParser.getValueAsString(null)
            "puzzle_color_button" -> instance.puzzleColorButton = jsonParser.getValueAsString(null)
            "puzzle_color_button_unable" -> instance.puzzleColorButtonUnable = jsonParser.getValueAsString(null)
            "puzzle_img_border_overall" -> instance.puzzleImgBorderOverall = jsonParser.getValueAsString(null)
            "puzzle_img_border_square" -> instance.puzzleImgBorderSquare = jsonParser.getValueAsString(null)
            "puzzle_img_border_wallpaper" -> instance.puzzleImgBorderWallpaper = jsonParser.getValueAsString(null)
            "puzzle_img_desc" -> instance.puzzleImgDesc = jsonParser.getValueAsString(null)
            "puzzle_img_guide_popups" -> instance.puzzleImgGuidePopups = jsonParser.getValueAsString(null)
            "puzzle_img_shatter_popups_unlock" -> instance.puzzleImgShatterPopupsUnlock = jsonParser.getValueAsString(null)
            "puzzle_img_title_date" -> instance.puzzleImgTitleDate = jsonParser.getValueAsString(null)
            "puzzle_mask_left_1" -> instance.puzzleMaskLeft1 = jsonParser.getValueAsString(null)
            "puzzle_mask_left_2" -> instance.puzzleMaskLeft2 = jsonParser.getValueAsString(null)
            "puzzle_mask_left_3" -> instance.puzzleMaskLeft3 = jsonParser.getValueAsString(null)
            "puzzle_mask_right_1" -> instance.puzzleMaskRight1 = jsonParser.getValueAsString(null)
            "puzzle_mask_right_2" -> instance.puzzleMaskRight2 = jsonParser.getValueAsString(null)
            "puzzle_mask_right_3" -> instance.puzzleMaskRight3 = jsonParser.getValueAsString(null)
            "puzzle_popups_close_icon" -> instance.puzzlePopupsCloseIcon = jsonParser.getValueAsString(null)
            "puzzle_top_bg" -> instance.puzzleTopBg = jsonParser.getValueAsString(null)
            "puzzle_unlock_left_1" -> instance.puzzleUnlockLeft1 = jsonParser.getValueAsString(null)
            "puzzle_unlock_left_2" -> instance.puzzleUnlockLeft2 = jsonParser.getValueAsString(null)
            "puzzle_unlock_left_3" -> instance.puzzleUnlockLeft3 = jsonParser.getValueAsString(null)
            "puzzle_unlock_right_1" -> instance.puzzleUnlockRight1 = jsonParser.getValueAsString(null)
            "puzzle_unlock_right_2" -> instance.puzzleUnlockRight2 = jsonParser.getValueAsString(null)
            "res_list" -> {
                // Only a JSON array fills the list; null, a scalar or an object gives an empty
                // list, and an object value is then skipped by the loop in parse.
                if (jsonParser.currentToken == JsonToken.START_ARRAY) {
                    val list = arrayListOf<PaintingTaskBrief>()
                    // nextToken moves onto each element's opening brace; the nested mapper
                    // consumes that element and leaves the parser on its closing brace, so the
                    // next nextToken reaches the following element or the array's end. An empty
                    // array ends at once with an empty list.
                    while (jsonParser.nextToken() != JsonToken.END_ARRAY) {
                        list.add(paintingTaskBriefMapper.parse(jsonParser))
                    }
                    // The property gets a new list each time, so an earlier res_list in the same
                    // object is discarded rather than merged.
                    instance.resList = list
                } else {
                    instance.resList = emptyList()
                }
            }
            "start_at" -> instance.startAt = if (jsonParser.currentToken != JsonToken.VALUE_NULL) jsonParser.longValue else null
            "type" -> instance.type = if (jsonParser.currentToken != JsonToken.VALUE_NULL) jsonParser.intValue else null
        }
    }

    /**
     * With writeStartAndEnd false, only the fields are written, letting a caller place them inside
     * an object it has already opened and will close itself.
     */
    @Throws(IOException::class)
    override fun serialize(`object`: PuzzleEventInfo, jsonGenerator: JsonGenerator, writeStartAndEnd: Boolean) {
        if (writeStartAndEnd) {
            jsonGenerator.writeStartObject()
        }
        // Null properties are omitted rather than written as JSON null, so parsing the output
        // leaves them at their defaults; a null type, for example, comes back as
        // EventType.PUZZLE.value.
        if (`object`.banner != null) {
            jsonGenerator.writeStringField("banner", `object`.banner)
        }
        if (`object`.desc != null) {
            jsonGenerator.writeStringField("desc", `object`.desc)
        }
        // Numbers are written as JSON numbers, matching the longValue and intValue reads in
        // parseField, so a value survives a write followed by a read unchanged.
        if (`object`.endAt != null) {
            jsonGenerator.writeNumberField("end_at", `object`.endAt!!.toLong())
        }
        if (`object`.id != null) {
            jsonGenerator.writeStringField("id", `object`.id)
        }
        if (`object`.name != null) {
            jsonGenerator.writeStringField("name", `object`.name)
        }
        if (`object`.puzzleBg != null) {
            jsonGenerator.writeStringField("puzzle_bg", `object`.puzzleBg)
        }
        if (`object`.puzzleBgArea != null) {
            jsonGenerator.writeStringField("puzzle_bg_area", `object`.puzzleBgArea)
        }
        if (`object`.puzzleBgAreaSquare != null) {
            jsonGenerator.writeStringField("puzzle_bg_area_square", `object`.puzzleBgAreaSquare)
        }
        if (`object`.puzzleBgAreaWallpaper != null) {
            jsonGenerator.writeStringField("puzzle_bg_area_wallpaper", `object`.puzzleBgAreaWallpaper)
        }
        if (`object`.puzzleBgGuidePopups != null) {
            jsonGenerator.writeStringField("puzzle_bg_guide_popups", `object`.puzzleBgGuidePopups)
        }
        if (`object`.puzzleBgRewardPopups != null) {
            jsonGenerator.writeStringField("puzzle_bg_reward_popups", `object`.puzzleBgRewardPopups)
        }
        if (`object`.puzzleBgShatterPopupsUnlock != null) {
            jsonGenerator.writeStringField("puzzle_bg_shatter_popups_unlock", `object`.puzzleBgShatterPopupsUnlock)
        }
        if (`object`.puzzleBorderRewardPopups != null) {
            jsonGenerator.writeStringField("puzzle_border_reward_popups", `object`.puzzleBorderRewardPopups)
        }
        if (`object`.puzzleButtonRewardPopups != null) {
            jsonGenerator.writeStringField("puzzle_button_reward_popups", `object`.puzzleButtonRewardPopups)
        }
        if (`object`.puzzleColorButton != null) {
            jsonGenerator.writeStringField("puzzle_color_button", `object`.puzzleColorButton)
        }
        if (`object`.puzzleColorButtonUnable != null) {
            jsonGenerator.writeStringField("puzzle_color_button_unable", `object`.puzzleColorButtonUnable)
        }
        if (`object`.puzzleImgBorderOverall != null) {
            jsonGenerator.writeStringField("puzzle_img_border_overall", `object`.puzzleImgBorderOverall)
        }
        if (`object`.puzzleImgBorderSquare != null) {
            jsonGenerator.writeStringField("puzzle_img_border_square", `object`.puzzleImgBorderSquare)
        }
        if (`object`.puzzleImgBorderWallpaper != null) {
            jsonGenerator.writeStringField("puzzle_img_border_wallpaper", `object`.puzzleImgBorderWallpaper)
        }
        if (`object`.puzzleImgDesc != null) {
            jsonGenerator.writeStringField("puzzle_img_desc", `object`.puzzleImgDesc)
        }
        if (`object`.puzzleImgGuidePopups != null) {
            jsonGenerator.writeStringField("puzzle_img_guide_popups", `object`.puzzleImgGuidePopups)
        }
        if (`object`.puzzleImgShatterPopupsUnlock != null) {
            jsonGenerator.writeStringField("puzzle_img_shatter_popups_unlock", `object`.puzzleImgShatterPopupsUnlock)
        }
        if (`object`.puzzleImgTitleDate != null) {
            jsonGenerator.writeStringField("puzzle_img_title_date", `object`.puzzleImgTitleDate)
        }
        if (`object`.puzzleMaskLeft1 != null) {
            jsonGenerator.writeStringField("puzzle_mask_left_1", `object`.puzzleMaskLeft1)
        }
        if (`object`.puzzleMaskLeft2 != null) {
            jsonGenerator.writeStringField("puzzle_mask_left_2", `object`.puzzleMaskLeft2)
        }
        if (`object`.puzzleMaskLeft3 != null) {
            jsonGenerator.writeStringField("puzzle_mask_left_3", `object`.puzzleMaskLeft3)
        }
        if (`object`.puzzleMaskRight1 != null) {
            jsonGenerator.writeStringField("puzzle_mask_right_1", `object`.puzzleMaskRight1)
        }
        if (`object`.puzzleMaskRight2 != null) {
            jsonGenerator.writeStringField("puzzle_mask_right_2", `object`.puzzleMaskRight2)
        }
        if (`object`.puzzleMaskRight3 != null) {
            jsonGenerator.writeStringField("puzzle_mask_right_3", `object`.puzzleMaskRight3)
        }
        if (`object`.puzzlePopupsCloseIcon != null) {
            jsonGenerator.writeStringField("puzzle_popups_close_icon", `object`.puzzlePopupsCloseIcon)
        }
        if (`object`.puzzleTopBg != null) {
            jsonGenerator.writeStringField("puzzle_top_bg", `object`.puzzleTopBg)
        }
        if (`object`.puzzleUnlockLeft1 != null) {
            jsonGenerator.writeStringField("puzzle_unlock_left_1", `object`.puzzleUnlockLeft1)
        }
        if (`object`.puzzleUnlockLeft2 != null) {
            jsonGenerator.writeStringField("puzzle_unlock_left_2", `object`.puzzleUnlockLeft2)
        }
        if (`object`.puzzleUnlockLeft3 != null) {
            jsonGenerator.writeStringField("puzzle_unlock_left_3", `object`.puzzleUnlockLeft3)
        }
        if (`object`.puzzleUnlockRight1 != null) {
            jsonGenerator.writeStringField("puzzle_unlock_right_1", `object`.puzzleUnlockRight1)
        }
        if (`object`.puzzleUnlockRight2 != null) {
            jsonGenerator.writeStringField("puzzle_unlock_right_2", `object`.puzzleUnlockRight2)
        }
        // resList is non-nullable, so res_list is always written; an empty list produces an empty
        // array, which parses back to an empty list.
        val list = `object`.resList
        if (list != null) {
            jsonGenerator.writeFieldName("res_list")
            jsonGenerator.writeStartArray()
            for (paintingTaskBrief in list) {
                // Null elements are left out, so the written array can be shorter than the list;
                // each kept element is written as a complete object of its own.
                if (paintingTaskBrief != null) {
                    paintingTaskBriefMapper.serialize(paintingTaskBrief, jsonGenerator, true)
                }
            }
            jsonGenerator.writeEndArray()
        }
        // Written after res_list so the keys stay in alphabetical order, the same order used
        // throughout this method.
        if (`object`.startAt != null) {
            jsonGenerator.writeNumberField("start_at", `object`.startAt!!.toLong())
        }
        if (`object`.type != null) {
            jsonGenerator.writeNumberField("type", `object`.type!!.toInt())
        }
        // Closes the object only when this call opened it, keeping the braces balanced in both
        // modes.
        if (writeStartAndEnd) {
            jsonGenerator.writeEndObject()
        }
    }

    companion object {

        /**
         * Looked up once, when the companion object is initialised, and reused for every res_list
         * element in both parse and serialize.
         */
        private val paintingTaskBriefMapper = LoganSquare.mapperFor(PaintingTaskBrief::class.java)
    }
}
