/*
 * Converts CardEventInfo to and from JSON as a LoganSquare JsonMapper, using a Jackson streaming
 * parser and generator. parse checks that the value is an object, then for each key moves to the
 * value and passes both to parseField. parseField matches the snake_case key against a fixed set
 * of names and sets the matching property; keys it does not know are left alone. serialize writes
 * the fields back in the same alphabetical key order and leaves out null strings and null nullable
 * numbers. Each element of the res_list array is handled by one shared PaintingTaskBrief mapper.
 */
package com.game.paint.data

import com.bluelinelabs.logansquare.JsonMapper
import com.bluelinelabs.logansquare.LoganSquare
import com.fasterxml.jackson.core.JsonGenerator
import com.fasterxml.jackson.core.JsonParser
import com.fasterxml.jackson.core.JsonToken

public class `CardEventInfo$$JsonObjectMapper` : JsonMapper<CardEventInfo>() {
  companion object {
    /**
     * Looked up once through LoganSquare and shared by every instance of this mapper, so res_list
     * elements are parsed and written by the same PaintingTaskBrief mapper.
     */
    private val paintingTaskBriefMapper: JsonMapper<PaintingTaskBrief> =
        LoganSquare.mapperFor(PaintingTaskBrief::class.java)
  }

  /**
   * Returns null instead of throwing when the value at the cursor is not a JSON object, after
   * skipping that value so the caller's parser moves past it. A successful result starts from the
   * CardEventInfo constructor defaults, so a key missing from the JSON keeps its default:
   * wallpaperNum stays 6 and type stays EventType.CARD.value.
   */
  public override fun parse(jsonParser: JsonParser): CardEventInfo? {
    var instance: CardEventInfo = CardEventInfo()
    // A fresh parser has no current token yet, so it is advanced once; this lets the method run at
    // top level and also mid-stream when the cursor already sits on START_OBJECT.
    if (jsonParser.getCurrentToken() == null) {
      jsonParser.nextToken()
    }
    if (jsonParser.getCurrentToken() !== JsonToken.START_OBJECT) {
      jsonParser.skipChildren()
      return null
    }
    // Each pass starts on a FIELD_NAME token, and the loop ends at this object's own END_OBJECT.
    while (jsonParser.nextToken() !== JsonToken.END_OBJECT) {
      val fieldName: String? = jsonParser.getCurrentName()
      // Moves from the key to its value so that parseField reads the value token and not the name.
      jsonParser.nextToken()
      parseField(instance, fieldName, jsonParser)
      // If the value is an object or array that parseField did not read, such as an unknown key
      // holding nested data, this skips to its end so the next nextToken reaches the following
      // key. For scalars, and for res_list which stops on END_ARRAY, it does nothing.
      jsonParser.skipChildren()
    }
    return instance
  }

  /**
   * Runs with the parser on the field's value. Keys must match exactly, including case. A key that
   * matches no branch leaves the instance unchanged, and if a key appears twice the later value
   * overwrites the earlier one.
   */
  override fun parseField(
    instance: CardEventInfo,
    fieldName: String?,
    jsonParser: JsonParser
  ) {
    if ("ad_free_props_num" == fieldName) {
      // getValueAsInt gives 0 for a JSON null or a value it cannot convert, so the non-null Int
      // counters never fail on bad input; a numeric string such as "5" becomes 5.
      instance.adFreePropsNum = jsonParser.getValueAsInt()
    } else if ("background_nine" == fieldName) {
      // getValueAsString(null) returns null for a JSON null, so a null in the payload clears the
      // property.
      instance.backgroundNine = jsonParser.getValueAsString(null)
    } else if ("background_six" == fieldName) {
      instance.backgroundSix = jsonParser.getValueAsString(null)
    } else if ("banner" == fieldName) {
      instance.banner = jsonParser.getValueAsString(null)
    } else if ("bg_ad_popups" == fieldName) {
      instance.bgAdPopups = jsonParser.getValueAsString(null)
    } else if ("bg_border" == fieldName) {
      instance.bgBorder = jsonParser.getValueAsString(null)
    } else if ("bg_guide_popups" == fieldName) {
      instance.bgGuidePopups = jsonParser.getValueAsString(null)
    } else if ("bg_lottery" == fieldName) {
      instance.bgLottery = jsonParser.getValueAsString(null)
    } else if ("bg_lottery_area_nine" == fieldName) {
      instance.bgLotteryAreaNine = jsonParser.getValueAsString(null)
    } else if ("bg_lottery_area_six" == fieldName) {
      instance.bgLotteryAreaSix = jsonParser.getValueAsString(null)
    } else if ("bg_wallpaper_popups" == fieldName) {
      instance.bgWallpaperPopups = jsonParser.getValueAsString(null)
    } else if ("desc" == fieldName) {
      instance.desc = jsonParser.getValueAsString(null)
    } else if ("end_at" == fieldName) {
      // endAt is nullable, so an explicit JSON null stays null instead of becoming the 0 that
      // getValueAsLong would return.
      if (jsonParser.getCurrentToken() !== JsonToken.VALUE_NULL) {
        instance.endAt = jsonParser.getValueAsLong()
      } else {
        instance.endAt = null
      }
    } else if ("float_button_text_color" == fieldName) {
      instance.floatButtonTextColor = jsonParser.getValueAsString(null)
    } else if ("guide_free_props_num" == fieldName) {
      instance.guideFreePropsNum = jsonParser.getValueAsInt()
    } else if ("icon_ad_popups_button" == fieldName) {
      instance.iconAdPopupsButton = jsonParser.getValueAsString(null)
    } else if ("icon_guide_popups_button" == fieldName) {
      instance.iconGuidePopupsButton = jsonParser.getValueAsString(null)
    } else if ("id" == fieldName) {
      instance.id = jsonParser.getValueAsString(null)
    } else if ("img_buy_button" == fieldName) {
      instance.imgBuyButton = jsonParser.getValueAsString(null)
    } else if ("img_buy_button_unable" == fieldName) {
      instance.imgBuyButtonUnable = jsonParser.getValueAsString(null)
    } else if ("img_desc" == fieldName) {
      instance.imgDesc = jsonParser.getValueAsString(null)
    } else if ("img_get_more" == fieldName) {
      instance.imgGetMore = jsonParser.getValueAsString(null)
    } else if ("img_get_more_unable" == fieldName) {
      instance.imgGetMoreUnable = jsonParser.getValueAsString(null)
    } else if ("img_lottery_mask" == fieldName) {
      instance.imgLotteryMask = jsonParser.getValueAsString(null)
    } else if ("img_lottery_popups_title" == fieldName) {
      // The JSON key contains popups while the property is imgLotteryTitle; serialize writes the
      // same key, so a rename on one side must be made on both.
      instance.imgLotteryTitle = jsonParser.getValueAsString(null)
    } else if ("img_start_button" == fieldName) {
      instance.imgStartButton = jsonParser.getValueAsString(null)
    } else if ("img_start_button_unable" == fieldName) {
      instance.imgStartButtonUnable = jsonParser.getValueAsString(null)
    } else if ("img_start_props" == fieldName) {
      instance.imgStartProps = jsonParser.getValueAsString(null)
    } else if ("img_start_props_unable" == fieldName) {
      instance.imgStartPropsUnable = jsonParser.getValueAsString(null)
    } else if ("img_time" == fieldName) {
      instance.imgTime = jsonParser.getValueAsString(null)
    } else if ("img_title" == fieldName) {
      instance.imgTitle = jsonParser.getValueAsString(null)
    } else if ("img_unlock" == fieldName) {
      instance.imgUnlock = jsonParser.getValueAsString(null)
    } else if ("img_wallpaper_unlock_border" == fieldName) {
      instance.imgWallpaperUnlockBorder = jsonParser.getValueAsString(null)
    } else if ("layer_wallpaper_dynamic" == fieldName) {
      instance.layerWallpaperDynamic = jsonParser.getValueAsString(null)
    } else if ("layer_wallpaper_popups" == fieldName) {
      instance.layerWallpaperPopups = jsonParser.getValueAsString(null)
    } else if ("layer_wallpaper_unlock" == fieldName) {
      instance.layerWallpaperUnlock = jsonParser.getValueAsString(null)
    } else if ("lottery_mask_layer" == fieldName) {
      instance.lotteryMaskLayer = jsonParser.getValueAsString(null)
    } else if ("lottery_props_num" == fieldName) {
      instance.lotteryPropsNum = jsonParser.getValueAsInt()
    } else if ("name" == fieldName) {
      instance.name = jsonParser.getValueAsString(null)
    } else if ("popups_close_icon" == fieldName) {
      instance.popupsCloseIcon = jsonParser.getValueAsString(null)
    } else if ("props_desc" == fieldName) {
      instance.propsDesc = jsonParser.getValueAsString(null)
    } else if ("res_list" == fieldName) {
      // Only a real array is read; null or any other token gives an empty list, because resList
      // cannot be null.
      if (jsonParser.getCurrentToken() === JsonToken.START_ARRAY) {
        val briefList: MutableList<PaintingTaskBrief> = ArrayList<PaintingTaskBrief>()
        // Each element token is handed to the shared brief mapper, and the loop stops at the
        // array's END_ARRAY.
        while (jsonParser.nextToken() !== JsonToken.END_ARRAY) {
          val brief = paintingTaskBriefMapper.parse(jsonParser)
          briefList.add(brief)
        }
        instance.resList = briefList
      } else {
        instance.resList = emptyList()
      }
    } else if ("start_at" == fieldName) {
      if (jsonParser.getCurrentToken() !== JsonToken.VALUE_NULL) {
        instance.startAt = jsonParser.getValueAsLong()
      } else {
        instance.startAt = null
      }
    } else if ("top_gather_props_icon" == fieldName) {
      instance.topGatherPropsIcon = jsonParser.getValueAsString(null)
    } else if ("top_props_icon" == fieldName) {
      instance.topPropsIcon = jsonParser.getValueAsString(null)
    } else if ("type" == fieldName) {
      // type is also nullable; an explicit null replaces the EventType.CARD.value default instead
      // of becoming 0.
      if (jsonParser.getCurrentToken() !== JsonToken.VALUE_NULL) {
        instance.type = jsonParser.getValueAsInt()
      } else {
        instance.type = null
      }
    } else if ("wallpaper_num" == fieldName) {
      instance.wallpaperNum = jsonParser.getValueAsInt()
    }
  }

  /**
   * Writes one field per property in alphabetical key order. When writeStartAndEnd is false the
   * caller owns the braces, so the fields can go into an object the caller has already opened.
   * Null strings and null nullable numbers are left out rather than written as JSON null, so after
   * a round trip through parse they return to their constructor defaults; for example, a null type
   * comes back as EventType.CARD.value.
   */
  override fun serialize(
    cardEventInfo: CardEventInfo,
    jsonGenerator: JsonGenerator,
    writeStartAndEnd: Boolean
  ) {
    if (writeStartAndEnd) {
      jsonGenerator.writeStartObject()
    }
    // The non-null Int counters are always written, even when they are 0.
    jsonGenerator.writeNumberField("ad_free_props_num", cardEventInfo.adFreePropsNum)
    if (cardEventInfo.backgroundNine != null) {
      jsonGenerator.writeStringField("background_nine", cardEventInfo.backgroundNine)
    }
    if (cardEventInfo.backgroundSix != null) {
      jsonGenerator.writeStringField("background_six", cardEventInfo.backgroundSix)
    }
    if (cardEventInfo.banner != null) {
      jsonGenerator.writeStringField("banner", cardEventInfo.banner)
    }
    if (cardEventInfo.bgAdPopups != null) {
      jsonGenerator.writeStringField("bg_ad_popups", cardEventInfo.bgAdPopups)
    }
    if (cardEventInfo.bgBorder != null) {
      jsonGenerator.writeStringField("bg_border", cardEventInfo.bgBorder)
    }
    if (cardEventInfo.bgGuidePopups != null) {
      jsonGenerator.writeStringField("bg_guide_popups", cardEventInfo.bgGuidePopups)
    }
    if (cardEventInfo.bgLottery != null) {
      jsonGenerator.writeStringField("bg_lottery", cardEventInfo.bgLottery)
    }
    if (cardEventInfo.bgLotteryAreaNine != null) {
      jsonGenerator.writeStringField("bg_lottery_area_nine", cardEventInfo.bgLotteryAreaNine)
    }
    if (cardEventInfo.bgLotteryAreaSix != null) {
      jsonGenerator.writeStringField("bg_lottery_area_six", cardEventInfo.bgLotteryAreaSix)
    }
    if (cardEventInfo.bgWallpaperPopups != null) {
      jsonGenerator.writeStringField("bg_wallpaper_popups", cardEventInfo.bgWallpaperPopups)
    }
    if (cardEventInfo.desc != null) {
      jsonGenerator.writeStringField("desc", cardEventInfo.desc)
    }
    if (cardEventInfo.endAt != null) {
      // The !! repeats the null check because Kotlin cannot smart-cast a mutable var property such
      // as endAt.
      jsonGenerator.writeNumberField("end_at", cardEventInfo.endAt!!)
    }
    if (cardEventInfo.floatButtonTextColor != null) {
      jsonGenerator.writeStringField("float_button_text_color", cardEventInfo.floatButtonTextColor)
    }
    jsonGenerator.writeNumberField("guide_free_props_num", cardEventInfo.guideFreePropsNum)
    if (cardEventInfo.iconAdPopupsButton != null) {
      jsonGenerator.writeStringField("icon_ad_popups_button", cardEventInfo.iconAdPopupsButton)
    }
    if (cardEventInfo.iconGuidePopupsButton != null) {
      jsonGenerator.writeStringField("icon_guide_popups_button", cardEventInfo.iconGuidePopupsButton)
    }
    if (cardEventInfo.id != null) {
      jsonGenerator.writeStringField("id", cardEventInfo.id)
    }
    if (cardEventInfo.imgBuyButton != null) {
      jsonGenerator.writeStringField("img_buy_button", cardEventInfo.imgBuyButton)
    }
    if (cardEventInfo.imgBuyButtonUnable != null) {
      jsonGenerator.writeStringField("img_buy_button_unable", cardEventInfo.imgBuyButtonUnable)
    }
    if (cardEventInfo.imgDesc != null) {
      jsonGenerator.writeStringField("img_desc", cardEventInfo.imgDesc)
    }
    if (cardEventInfo.imgGetMore != null) {
      jsonGenerator.writeStringField("img_get_more", cardEventInfo.imgGetMore)
    }
    if (cardEventInfo.imgGetMoreUnable != null) {
      jsonGenerator.writeStringField("img_get_more_unable", cardEventInfo.imgGetMoreUnable)
    }
    if (cardEventInfo.imgLotteryMask != null) {
      jsonGenerator.writeStringField("img_lottery_mask", cardEventInfo.imgLotteryMask)
    }
    if (cardEventInfo.imgLotteryTitle != null) {
      jsonGenerator.writeStringField("img_lottery_popups_title", cardEventInfo.imgLotteryTitle)
    }
    if (cardEventInfo.imgStartButton != null) {
      jsonGenerator.writeStringField("img_start_button", cardEventInfo.imgStartButton)
    }
    if (cardEventInfo.imgStartButtonUnable != null) {
      jsonGenerator.writeStringField("img_start_button_unable", cardEventInfo.imgStartButtonUnable)
    }
    if (cardEventInfo.imgStartProps != null) {
      jsonGenerator.writeStringField("img_start_props", cardEventInfo.imgStartProps)
    }
    if (cardEventInfo.imgStartPropsUnable != null) {
      jsonGenerator.writeStringField("img_start_props_unable", cardEventInfo.imgStartPropsUnable)
    }
    if (cardEventInfo.imgTime != null) {
      jsonGenerator.writeStringField("img_time", cardEventInfo.imgTime)
    }
    if (cardEventInfo.imgTitle != null) {
      jsonGenerator.writeStringField("img_title", cardEventInfo.imgTitle)
    }
    if (cardEventInfo.imgUnlock != null) {
      jsonGenerator.writeStringField("img_unlock", cardEventInfo.imgUnlock)
    }
    if (cardEventInfo.imgWallpaperUnlockBorder != null) {
      jsonGenerator.writeStringField("img_wallpaper_unlock_border",
          cardEventInfo.imgWallpaperUnlockBorder)
    }
    if (cardEventInfo.layerWallpaperDynamic != null) {
      jsonGenerator.writeStringField("layer_wallpaper_dynamic", cardEventInfo.layerWallpaperDynamic)
    }
    if (cardEventInfo.layerWallpaperPopups != null) {
      jsonGenerator.writeStringField("layer_wallpaper_popups", cardEventInfo.layerWallpaperPopups)
    }
    if (cardEventInfo.layerWallpaperUnlock != null) {
      jsonGenerator.writeStringField("layer_wallpaper_unlock", cardEventInfo.layerWallpaperUnlock)
    }
    if (cardEventInfo.lotteryMaskLayer != null) {
      jsonGenerator.writeStringField("lottery_mask_layer", cardEventInfo.lotteryMaskLayer)
    }
    jsonGenerator.writeNumberField("lottery_props_num", cardEventInfo.lotteryPropsNum)
    if (cardEventInfo.name != null) {
      jsonGenerator.writeStringField("name", cardEventInfo.name)
    }
    if (cardEventInfo.popupsCloseIcon != null) {
      jsonGenerator.writeStringField("popups_close_icon", cardEventInfo.popupsCloseIcon)
    }
    if (cardEventInfo.propsDesc != null) {
      jsonGenerator.writeStringField("props_desc", cardEventInfo.propsDesc)
    }
    // Copied to a local so the null check and the loop see the same list. Because resList cannot
    // be null, the field is written every time, as [] when the list is empty.
    val briefs: List<PaintingTaskBrief>? = cardEventInfo.resList
    if (briefs != null) {
      jsonGenerator.writeFieldName("res_list")
      jsonGenerator.writeStartArray()
      for (paintingTaskBrief: PaintingTaskBrief? in briefs) {
        // Null elements are dropped, so a list of three with one null writes two objects, each
        // with its own braces.
        if (paintingTaskBrief != null) {
          paintingTaskBriefMapper.serialize(paintingTaskBrief, jsonGenerator, true)
        }
      }
      jsonGenerator.writeEndArray()
    }
    if (cardEventInfo.startAt != null) {
      jsonGenerator.writeNumberField("start_at", cardEventInfo.startAt!!)
    }
    if (cardEventInfo.topGatherPropsIcon != null) {
      jsonGenerator.writeStringField("top_gather_props_icon", cardEventInfo.topGatherPropsIcon)
    }
    if (cardEventInfo.topPropsIcon != null) {
      jsonGenerator.writeStringField("top_props_icon", cardEventInfo.topPropsIcon)
    }
    if (cardEventInfo.type != null) {
      jsonGenerator.writeNumberField("type", cardEventInfo.type!!)
    }
    // wallpaper_num, like the other Int counters, is always written and is the last key before the
    // closing brace.
    jsonGenerator.writeNumberField("wallpaper_num", cardEventInfo.wallpaperNum)
    // Closes the object only when this call opened it.
    if (writeStartAndEnd) {
      jsonGenerator.writeEndObject()
    }
  }
}
