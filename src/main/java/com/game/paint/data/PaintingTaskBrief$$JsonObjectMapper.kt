/*
 * Converts a PaintingTaskBrief to and from JSON as a LoganSquare mapper, using Jackson's streaming
 * parser and generator. parse walks one JSON object key by key and hands each value to parseField,
 * which sets the matching property on a default-built instance. Keys it does not recognise are
 * skipped. Nested designer, owner, color price and preview-list values go through mappers shared
 * in the companion. serialize writes the properties back under the same keys; it leaves out null
 * strings, lists, objects and timestamps, while every Int property and createdAt are always
 * written.
 */
package com.game.paint.data

import com.bluelinelabs.logansquare.JsonMapper
import com.bluelinelabs.logansquare.LoganSquare
import com.fasterxml.jackson.core.JsonGenerator
import com.fasterxml.jackson.core.JsonParser
import com.fasterxml.jackson.core.JsonToken

/**
 * Maps PaintingTaskBrief to and from JSON using the same keys as the SerializedName annotations. Keys absent
 * from the input keep the constructor defaults.
 */
class `PaintingTaskBrief$$JsonObjectMapper` : JsonMapper<PaintingTaskBrief>() {
    /**
     * Returns null, not an empty brief, when the current value is not an object; a JSON null or an
     * array in this place yields null once its contents are skipped. A key missing from the input
     * leaves the constructor default in place, e.g. an object without "download_num" keeps
     * downloadNum at DEFAULT_PRICE.
     */
    override fun parse(jsonParser: JsonParser): PaintingTaskBrief? {
        val instance: PaintingTaskBrief = PaintingTaskBrief()
        // A parser that has not been read yet has no current token, so it is advanced once; when
        // called for a nested value the token already sits on START_OBJECT and nothing is read
        // here.
        if (jsonParser.currentToken == null) {
            jsonParser.nextToken()
        }
        if (jsonParser.currentToken !== JsonToken.START_OBJECT) {
            jsonParser.skipChildren()
            return null
        }
        // Each pass reads a FIELD_NAME token, steps onto its value and lets parseField consume it;
        // the loop stops on the END_OBJECT that closes this object, so every value must be fully
        // read or skipped before the next pass.
        while (jsonParser.nextToken() !== JsonToken.END_OBJECT) {
            val fieldName = jsonParser.currentName
            jsonParser.nextToken()
            parseField(instance, fieldName, jsonParser)
            // Jumps past an object or array value that parseField left unread, such as the value
            // of an unknown key; on scalars and on values already read to their end token it does
            // nothing, so the next nextToken lands on the following key.
            jsonParser.skipChildren()
        }
        return instance
    }

    /**
     * Matches the key through an if-else chain; a null or unknown key hits no branch and leaves
     * the instance untouched. Several keys differ from the property names, e.g. "gifZip" fills
     * animUrl and "ori_layout" fills taskType, so a rename must keep the key.
     */
    override fun parseField(
        instance: PaintingTaskBrief,
        fieldName: String?, jsonParser: JsonParser
    ) {
        if ("gifZip" == fieldName) {
            // getValueAsString(null) yields the text of a string, number or boolean token and the
            // given default, null, for a JSON null, an object or an array.
            instance.animUrl = jsonParser.getValueAsString(null)
        } else if ("badge_url" == fieldName) {
            instance.badgeUrl = jsonParser.getValueAsString(null)
        } else if ("banner_img2" == fieldName) {
            instance.bannerImg = jsonParser.getValueAsString(null)
        } else if ("blind" == fieldName) {
            // valueAsInt converts numbers and numeric strings and falls back to 0 for null,
            // non-numeric text and non-scalar values, so a bad "blind" value reads as FLAG_OFF.
            instance.blind = jsonParser.valueAsInt
        } else if ("block" == fieldName) {
            instance.block = jsonParser.valueAsInt
        } else if ("brief" == fieldName) {
            instance.brief = jsonParser.getValueAsString(null)
        } else if ("colorNum1" == fieldName) {
            instance.colorNum1 = jsonParser.getValueAsString(null)
        } else if ("colorNum2" == fieldName) {
            instance.colorNum2 = jsonParser.getValueAsString(null)
        } else if ("colorNum3" == fieldName) {
            instance.colorNum3 = jsonParser.getValueAsString(null)
        } else if ("colorNum4" == fieldName) {
            instance.colorNum4 = jsonParser.getValueAsString(null)
        } else if ("color_price_list" == fieldName) {
            // A JSON array is read element by element into a fresh list; anything else, JSON null
            // included, sets the list to null rather than keeping the default.
            if (jsonParser.currentToken == JsonToken.START_ARRAY) {
                val colorPriceList: MutableList<ColorPrice> =
                    ArrayList<ColorPrice>()
                while (jsonParser.nextToken() !== JsonToken.END_ARRAY) {
                    // nextToken has already moved onto the element's first token, so the nested
                    // mapper starts there without reading ahead and ends on the element's closing
                    // token.
                    colorPriceList.add(colorPriceMapper.parse(jsonParser))
                }
                instance.colorPriceList = colorPriceList
            } else {
                instance.colorPriceList = null
            }
        } else if ("created_at" == fieldName) {
            // createdAt cannot hold null, so a JSON null here becomes 0 through valueAsLong.
            instance.createdAt = jsonParser.valueAsLong
        } else if ("date" == fieldName) {
            instance.date = jsonParser.getValueAsString(null)
        } else if ("description" == fieldName) {
            instance.description = jsonParser.getValueAsString(null)
        } else if ("designer" == fieldName) {
            instance.designer = designerMapper.parse(jsonParser)
        } else if ("designer_name" == fieldName) {
            instance.designerName = jsonParser.getValueAsString(null)
        } else if ("download_num" == fieldName) {
            instance.downloadNum = jsonParser.valueAsInt
        } else if ("finish" == fieldName) {
            instance.finish = jsonParser.getValueAsString(null)
        } else if ("swap_url" == fieldName) {
            instance.gpUrl = jsonParser.getValueAsString(null)
        } else if ("id" == fieldName) {
            instance.id = jsonParser.getValueAsString(null)
        } else if ("likes" == fieldName) {
            instance.likes = jsonParser.valueAsInt
        } else if ("colors" == fieldName) {
            if (jsonParser.currentToken == JsonToken.START_ARRAY) {
                val moduleBannerPreviewList: MutableList<ModuleBannerPreview> =
                    ArrayList<ModuleBannerPreview>()
                while (jsonParser.nextToken() !== JsonToken.END_ARRAY) {
                    moduleBannerPreviewList.add(moduleBannerPreviewMapper.parse(jsonParser))
                }
                instance.moduleBannerPreviewList = moduleBannerPreviewList
            } else {
                instance.moduleBannerPreviewList = null
            }
        } else if ("last_update_time" == fieldName) {
            // Checked against VALUE_NULL first because valueAsLong would turn a JSON null into 0;
            // this way the timestamp stays null and serialize later omits the key instead of
            // writing 0.
            instance.moduleEventLastUpdateTime =
                if (jsonParser.currentToken !== JsonToken.VALUE_NULL) jsonParser.valueAsLong else null
        } else if ("module_key" == fieldName) {
            instance.moduleKey = jsonParser.getValueAsString(null)
        } else if ("music" == fieldName) {
            instance.music = jsonParser.getValueAsString(null)
        } else if ("opened_at" == fieldName) {
            // Same null handling as last_update_time, for openAt.
            instance.openAt =
                if (jsonParser.currentToken !== JsonToken.VALUE_NULL) jsonParser.valueAsLong else null
        } else if ("owner" == fieldName) {
            instance.owner = ownerMapper.parse(jsonParser)
        } else if ("pic1" == fieldName) {
            instance.pic1 = jsonParser.getValueAsString(null)
        } else if ("pic1Gif" == fieldName) {
            instance.pic1Gif = jsonParser.getValueAsString(null)
        } else if ("pic2" == fieldName) {
            instance.pic2 = jsonParser.getValueAsString(null)
        } else if ("pic3" == fieldName) {
            instance.pic3 = jsonParser.getValueAsString(null)
        } else if ("pic4" == fieldName) {
            instance.pic4 = jsonParser.getValueAsString(null)
        } else if ("preview" == fieldName) {
            instance.preview = jsonParser.getValueAsString(null)
        } else if ("preview_gif" == fieldName) {
            instance.previewAnimation = jsonParser.getValueAsString(null)
        } else if ("preview_clean" == fieldName) {
            instance.previewClean = jsonParser.getValueAsString(null)
        } else if ("preview_finish" == fieldName) {
            instance.previewFinish = jsonParser.getValueAsString(null)
        } else if ("preview_square" == fieldName) {
            instance.previewSquare = jsonParser.getValueAsString(null)
        } else if ("resource_total" == fieldName) {
            instance.resourceTotal = jsonParser.valueAsInt
        } else if ("show_gray" == fieldName) {
            instance.showGray = jsonParser.valueAsInt
        } else if ("social_url" == fieldName) {
            instance.socialUrl = jsonParser.getValueAsString(null)
        } else if ("is_new" == fieldName) {
            instance.subNew = jsonParser.valueAsInt
        } else if ("category_sub" == fieldName) {
            instance.sub_script = jsonParser.valueAsInt
        } else if ("ori_layout" == fieldName) {
            instance.taskType = jsonParser.valueAsInt
        } else if ("theme_brief" == fieldName) {
            instance.themeBrief = jsonParser.getValueAsString(null)
        } else if ("theme_key" == fieldName) {
            instance.themeKey = jsonParser.getValueAsString(null)
        } else if ("theme_name" == fieldName) {
            instance.themeName = jsonParser.getValueAsString(null)
        } else if ("theme_preview" == fieldName) {
            instance.themePreview = jsonParser.getValueAsString(null)
        } else if ("title" == fieldName) {
            instance.title = jsonParser.getValueAsString(null)
        } else if ("desc" == fieldName) {
            instance.todayTipsText = jsonParser.getValueAsString(null)
        } else if ("unit_price" == fieldName) {
            instance.unitPrice = jsonParser.valueAsInt
        } else if ("url" == fieldName) {
            instance.url = jsonParser.getValueAsString(null)
        } else if ("video_sub" == fieldName) {
            instance.videoAd = jsonParser.valueAsInt
        }
    }

    /**
     * writeStartAndEnd decides whether this call writes its own braces; this method itself writes
     * each field name first and then passes true for nested objects. Properties come out in
     * alphabetical order of their Kotlin names, not of their JSON keys.
     */
    override fun serialize(
        `object`: PaintingTaskBrief,
        jsonGenerator: JsonGenerator, writeStartAndEnd: Boolean
    ) {
        if (writeStartAndEnd) {
            jsonGenerator.writeStartObject()
        }
        // Null strings are left out instead of written as JSON null, so parsing the output
        // restores the constructor default, e.g. a null designerName comes back as "".
        if (`object`.animUrl != null) {
            jsonGenerator.writeStringField("gifZip", `object`.animUrl)
        }
        if (`object`.badgeUrl != null) {
            jsonGenerator.writeStringField("badge_url", `object`.badgeUrl)
        }
        if (`object`.bannerImg != null) {
            jsonGenerator.writeStringField("banner_img2", `object`.bannerImg)
        }
        // Int properties have no null state and are written every time, 0 included.
        jsonGenerator.writeNumberField("blind", `object`.blind)
        jsonGenerator.writeNumberField("block", `object`.block)
        if (`object`.brief != null) {
            jsonGenerator.writeStringField("brief", `object`.brief)
        }
        if (`object`.colorNum1 != null) {
            jsonGenerator.writeStringField("colorNum1", `object`.colorNum1)
        }
        if (`object`.colorNum2 != null) {
            jsonGenerator.writeStringField("colorNum2", `object`.colorNum2)
        }
        if (`object`.colorNum3 != null) {
            jsonGenerator.writeStringField("colorNum3", `object`.colorNum3)
        }
        if (`object`.colorNum4 != null) {
            jsonGenerator.writeStringField("colorNum4", `object`.colorNum4)
        }
        // Copied into a local val so the compiler can smart-cast it to non-null; a var property of
        // another object could change between the check and the loop.
        val lst = `object`.colorPriceList
        if (lst != null) {
            jsonGenerator.writeFieldName("color_price_list")
            jsonGenerator.writeStartArray()

            for (colorPrice in lst) {
                // Null elements are dropped, so a list of three with one null is written as an
                // array of two.
                if (colorPrice != null) {
                    colorPriceMapper.serialize(colorPrice, jsonGenerator, true)
                }
            }
            jsonGenerator.writeEndArray()
        }
        jsonGenerator.writeNumberField("created_at", `object`.createdAt)
        if (`object`.date != null) {
            jsonGenerator.writeStringField("date", `object`.date)
        }
        if (`object`.description != null) {
            jsonGenerator.writeStringField("description", `object`.description)
        }
        if (`object`.designer != null) {
            jsonGenerator.writeFieldName("designer")
            // The !! restates the null check above, since smart casts do not apply to mutable
            // properties read through another object.
            designerMapper.serialize(`object`.designer!!, jsonGenerator, true)
        }
        if (`object`.designerName != null) {
            jsonGenerator.writeStringField("designer_name", `object`.designerName)
        }
        jsonGenerator.writeNumberField("download_num", `object`.downloadNum)
        if (`object`.finish != null) {
            jsonGenerator.writeStringField("finish", `object`.finish)
        }
        if (`object`.gpUrl != null) {
            jsonGenerator.writeStringField("swap_url", `object`.gpUrl)
        }
        if (`object`.id != null) {
            jsonGenerator.writeStringField("id", `object`.id)
        }
        jsonGenerator.writeNumberField("likes", `object`.likes)
        val moduleBannerPreviewList = `object`.moduleBannerPreviewList
        if (moduleBannerPreviewList != null) {
            jsonGenerator.writeFieldName("colors")
            jsonGenerator.writeStartArray()

            for (moduleBannerPreview in moduleBannerPreviewList) {
                if (moduleBannerPreview != null) {
                    moduleBannerPreviewMapper.serialize(moduleBannerPreview, jsonGenerator, true)
                }
            }
            jsonGenerator.writeEndArray()
        }
        if (`object`.moduleEventLastUpdateTime != null) {
            // Written only when set, so an absent timestamp stays absent rather than turning into
            // 0.
            jsonGenerator.writeNumberField("last_update_time", `object`.moduleEventLastUpdateTime!!)
        }
        if (`object`.moduleKey != null) {
            jsonGenerator.writeStringField("module_key", `object`.moduleKey)
        }
        if (`object`.music != null) {
            jsonGenerator.writeStringField("music", `object`.music)
        }
        if (`object`.openAt != null) {
            jsonGenerator.writeNumberField("opened_at", `object`.openAt!!)
        }
        if (`object`.owner != null) {
            jsonGenerator.writeFieldName("owner")
            ownerMapper.serialize(`object`.owner!!, jsonGenerator, true)
        }
        if (`object`.pic1 != null) {
            jsonGenerator.writeStringField("pic1", `object`.pic1)
        }
        if (`object`.pic1Gif != null) {
            jsonGenerator.writeStringField("pic1Gif", `object`.pic1Gif)
        }
        if (`object`.pic2 != null) {
            jsonGenerator.writeStringField("pic2", `object`.pic2)
        }
        if (`object`.pic3 != null) {
            jsonGenerator.writeStringField("pic3", `object`.pic3)
        }
        if (`object`.pic4 != null) {
            jsonGenerator.writeStringField("pic4", `object`.pic4)
        }
        if (`object`.preview != null) {
            jsonGenerator.writeStringField("preview", `object`.preview)
        }
        if (`object`.previewAnimation != null) {
            jsonGenerator.writeStringField("preview_gif", `object`.previewAnimation)
        }
        if (`object`.previewClean != null) {
            jsonGenerator.writeStringField("preview_clean", `object`.previewClean)
        }
        if (`object`.previewFinish != null) {
            jsonGenerator.writeStringField("preview_finish", `object`.previewFinish)
        }
        if (`object`.previewSquare != null) {
            jsonGenerator.writeStringField("preview_square", `object`.previewSquare)
        }
        jsonGenerator.writeNumberField("resource_total", `object`.resourceTotal)
        jsonGenerator.writeNumberField("show_gray", `object`.showGray)
        if (`object`.socialUrl != null) {
            jsonGenerator.writeStringField("social_url", `object`.socialUrl)
        }
        jsonGenerator.writeNumberField("is_new", `object`.subNew)
        jsonGenerator.writeNumberField("category_sub", `object`.sub_script)
        jsonGenerator.writeNumberField("ori_layout", `object`.taskType)
        if (`object`.themeBrief != null) {
            jsonGenerator.writeStringField("theme_brief", `object`.themeBrief)
        }
        if (`object`.themeKey != null) {
            jsonGenerator.writeStringField("theme_key", `object`.themeKey)
        }
        if (`object`.themeName != null) {
            jsonGenerator.writeStringField("theme_name", `object`.themeName)
        }
        if (`object`.themePreview != null) {
            jsonGenerator.writeStringField("theme_preview", `object`.themePreview)
        }
        if (`object`.title != null) {
            jsonGenerator.writeStringField("title", `object`.title)
        }
        if (`object`.todayTipsText != null) {
            jsonGenerator.writeStringField("desc", `object`.todayTipsText)
        }
        jsonGenerator.writeNumberField("unit_price", `object`.unitPrice)
        if (`object`.url != null) {
            jsonGenerator.writeStringField("url", `object`.url)
        }
        jsonGenerator.writeNumberField("video_sub", `object`.videoAd)
        // Closes the object only if this call opened it, keeping the braces balanced for callers
        // that write their own.
        if (writeStartAndEnd) {
            jsonGenerator.writeEndObject()
        }
    }

        /**
         * The nested mappers are looked up through LoganSquare once, when the companion is
         * initialised, and then shared by every parse and serialize call.
         */
        companion object {
        private val moduleBannerPreviewMapper: JsonMapper<ModuleBannerPreview> =
            LoganSquare.mapperFor<ModuleBannerPreview>(ModuleBannerPreview::class.java)
        private val colorPriceMapper: JsonMapper<ColorPrice> =
            LoganSquare.mapperFor<ColorPrice>(ColorPrice::class.java)
        private val designerMapper: JsonMapper<Designer> =
            LoganSquare.mapperFor<Designer>(Designer::class.java)
        private val ownerMapper: JsonMapper<Owner> =
            LoganSquare.mapperFor<Owner>(Owner::class.java)
    }
}
