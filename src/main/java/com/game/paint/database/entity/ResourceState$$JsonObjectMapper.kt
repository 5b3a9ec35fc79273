/*
 * Converts ResourceState to and from JSON, using Jackson's streaming parser and generator inside a
 * LoganSquare JsonMapper. parse walks one object key by key and passes each value to parseField,
 * which sets the matching property. serialize writes the properties back under the same keys, so
 * the two key lists must stay in step for a round trip. The nested owner object is handed, in both
 * directions, to a shared Owner mapper held in the companion.
 */
package com.game.paint.database.entity

import com.bluelinelabs.logansquare.JsonMapper
import com.bluelinelabs.logansquare.LoganSquare
import com.fasterxml.jackson.core.JsonGenerator
import com.fasterxml.jackson.core.JsonParser
import com.fasterxml.jackson.core.JsonToken
import com.game.paint.data.Owner

class `ResourceState$$JsonObjectMapper` : JsonMapper<ResourceState>() {

	companion object {
		/**
		 * Looked up once, when the companion is initialised, and reused for task_owner by both
		 * parse and serialize.
		 */
		private val ownerMapper = LoganSquare.mapperFor(Owner::class.java)
	}

	/**
	 * Returns null rather than an empty instance when the input is not an object; properties whose
	 * keys are absent keep the defaults of ResourceState().
	 */
	override fun parse(jsonParser: JsonParser): ResourceState? {
		val instance = ResourceState()
		// A fresh parser has no current token yet, so it is advanced once; a parser already placed
		// on a value is used as it is.
		if (jsonParser.currentToken == null) {
			jsonParser.nextToken()
		}
		if (jsonParser.currentToken != JsonToken.START_OBJECT) {
			// Consumes a stray array or object so the parser stays in step; for example, input
			// [1,2] is skipped whole and null comes back.
			jsonParser.skipChildren()
			return null
		}
		// Each pass starts on a FIELD_NAME token, and the following nextToken moves onto its value
		// before parseField reads it.
		while (jsonParser.nextToken() != JsonToken.END_OBJECT) {
			val fieldName = jsonParser.currentName
			jsonParser.nextToken()
			parseField(instance, fieldName, jsonParser)
			// Unknown keys whose value is an object or array need this, or the loop would read
			// their inner tokens as fields of this object; on scalars and closing tokens it does
			// nothing.
			jsonParser.skipChildren()
		}
		return instance
	}

	/**
	 * Keys are matched exactly and case-sensitively, and an unmatched key is ignored; status is
	 * read from vstatus and subNew from task_is_new.
	 */
	override fun parseField(instance: ResourceState?, fieldName: String, jsonParser: JsonParser) {
		if ("task_anim_url".equals(fieldName)) {
			instance!!.animUrl = jsonParser.getValueAsString(null)
		} else if ("task_blind".equals(fieldName)) {
			// The Int and Boolean readers fall back to 0 or false on a JSON null or an
			// unconvertible value instead of failing.
			instance!!.blind = jsonParser.valueAsInt
		} else if ("task_block".equals(fieldName)) {
			instance!!.block = jsonParser.valueAsInt
		} else if ("task_collect_time".equals(fieldName)) {
			// A JSON null becomes Kotlin null here, not the 0L default: {"task_collect_time":
			// null} gives null, while a missing key leaves 0L.
			instance!!.collect_time = if (jsonParser.currentToken != JsonToken.VALUE_NULL) jsonParser.valueAsLong else null
		} else if ("task_created_at".equals(fieldName)) {
			instance!!.created_at = jsonParser.valueAsLong
		} else if ("task_date".equals(fieldName)) {
			// A JSON null leaves a non-null string field (date, id, listKey, preview, title) empty.
			instance!!.date = jsonParser.getValueAsString("")
		} else if ("task_designer_name".equals(fieldName)) {
			instance!!.designerName = jsonParser.getValueAsString(null)
		} else if ("task_finish".equals(fieldName)) {
			instance!!.finish = jsonParser.getValueAsString(null)
		} else if ("task_id".equals(fieldName)) {
			instance!!.id = jsonParser.getValueAsString("")
		} else if ("task_if_collect".equals(fieldName)) {
			// Uses the same null rule as task_collect_time.
			instance!!.if_collect = if (jsonParser.currentToken != JsonToken.VALUE_NULL) jsonParser.valueAsLong else null
		} else if ("task_likes".equals(fieldName)) {
			instance!!.likes = jsonParser.valueAsInt
		} else if ("task_listKey".equals(fieldName)) {
			instance!!.listKey = jsonParser.getValueAsString("")
		} else if ("task_music".equals(fieldName)) {
			instance!!.music = jsonParser.getValueAsString(null)
		} else if ("task_owner".equals(fieldName)) {
			// The parser is handed over while positioned on this field's value token.
			instance!!.owner = ownerMapper.parse(jsonParser)
		} else if ("task_parent_theme_id".equals(fieldName)) {
			instance!!.parent_theme_id = jsonParser.getValueAsString(null)
		} else if ("task_preview".equals(fieldName)) {
			instance!!.preview = jsonParser.getValueAsString("")
		} else if ("task_previewClean".equals(fieldName)) {
			instance!!.previewClean = jsonParser.getValueAsString(null)
		} else if ("task_previewFinish".equals(fieldName)) {
			instance!!.previewFinish = jsonParser.getValueAsString(null)
		} else if ("task_previewSquare".equals(fieldName)) {
			instance!!.previewSquare = jsonParser.getValueAsString(null)
		} else if ("task_preview_animation".equals(fieldName)) {
			instance!!.preview_animation = jsonParser.getValueAsString(null)
		} else if ("task_remove_watermark".equals(fieldName)) {
			instance!!.removeWatermark = jsonParser.valueAsBoolean
		} else if ("task_show_gray".equals(fieldName)) {
			instance!!.show_gray = jsonParser.valueAsInt
		} else if ("vstatus".equals(fieldName)) {
			instance!!.status = jsonParser.getValueAsString(null)
		} else if ("task_is_new".equals(fieldName)) {
			instance!!.subNew = jsonParser.valueAsInt
		} else if ("task_sub_script".equals(fieldName)) {
			instance!!.sub_script = jsonParser.valueAsInt
		} else if ("task_type".equals(fieldName)) {
			instance!!.task_type = jsonParser.valueAsInt
		} else if ("task_title".equals(fieldName)) {
			instance!!.title = jsonParser.getValueAsString("")
		} else if ("task_ugc_liked".equals(fieldName)) {
			instance!!.ugcLiked = jsonParser.valueAsBoolean
		} else if ("task_ugc_own".equals(fieldName)) {
			instance!!.ugcOwn = jsonParser.valueAsBoolean
		} else if ("task_ugc_reported".equals(fieldName)) {
			instance!!.ugcReported = jsonParser.valueAsBoolean
		} else if ("task_unit_price".equals(fieldName)) {
			instance!!.unitPrice = jsonParser.valueAsInt
		} else if ("task_url".equals(fieldName)) {
			instance!!.url = jsonParser.getValueAsString(null)
		}
	}

	/**
	 * The surrounding braces are written only when writeStartAndEnd is true, so a caller can place
	 * these fields inside an object it opened itself.
	 */
	override fun serialize(`object`: ResourceState?, jsonGenerator: JsonGenerator, writeStartAndEnd: Boolean) {
		if (writeStartAndEnd) {
			jsonGenerator.writeStartObject()
		}
		// A nullable property is written only when set, so a null drops its key instead of
		// producing JSON null; primitive properties are always written, including 0 and false.
		if (`object`!!.animUrl != null) {
			jsonGenerator.writeStringField("task_anim_url", `object`.animUrl)
		}
		jsonGenerator.writeNumberField("task_blind", `object`.blind)
		jsonGenerator.writeNumberField("task_block", `object`.block)
		if (`object`.collect_time != null) {
			// A null collect_time is left out, and parse then keeps the 0L default, so null does
			// not survive a round trip through this mapper.
			jsonGenerator.writeNumberField("task_collect_time", `object`.collect_time!!)
		}
		jsonGenerator.writeNumberField("task_created_at", `object`.created_at)
		if (`object`.date != null) {
			jsonGenerator.writeStringField("task_date", `object`.date)
		}
		if (`object`.designerName != null) {
			jsonGenerator.writeStringField("task_designer_name", `object`.designerName)
		}
		if (`object`.finish != null) {
			jsonGenerator.writeStringField("task_finish", `object`.finish)
		}
		if (`object`.id != null) {
			jsonGenerator.writeStringField("task_id", `object`.id)
		}
		if (`object`.if_collect != null) {
			jsonGenerator.writeNumberField("task_if_collect", `object`.if_collect!!)
		}
		jsonGenerator.writeNumberField("task_likes", `object`.likes)
		if (`object`.listKey != null) {
			jsonGenerator.writeStringField("task_listKey", `object`.listKey)
		}
		if (`object`.music != null) {
			jsonGenerator.writeStringField("task_music", `object`.music)
		}
		if (`object`.owner != null) {
			// The key is written first, and the Owner mapper then writes the whole nested object,
			// braces included, as its value.
			jsonGenerator.writeFieldName("task_owner")
			ownerMapper.serialize(`object`.owner, jsonGenerator, true)
		}
		if (`object`.parent_theme_id != null) {
			jsonGenerator.writeStringField("task_parent_theme_id", `object`.parent_theme_id)
		}
		if (`object`.preview != null) {
			jsonGenerator.writeStringField("task_preview", `object`.preview)
		}
		if (`object`.previewClean != null) {
			jsonGenerator.writeStringField("task_previewClean", `object`.previewClean)
		}
		if (`object`.previewFinish != null) {
			jsonGenerator.writeStringField("task_previewFinish", `object`.previewFinish)
		}
		if (`object`.previewSquare != null) {
			jsonGenerator.writeStringField("task_previewSquare", `object`.previewSquare)
		}
		if (`object`.preview_animation != null) {
			jsonGenerator.writeStringField("task_preview_animation", `object`.preview_animation)
		}
		jsonGenerator.writeBooleanField("task_remove_watermark", `object`.removeWatermark)
		jsonGenerator.writeNumberField("task_show_gray", `object`.show_gray)
		if (`object`.status != null) {
			jsonGenerator.writeStringField("vstatus", `object`.status)
		}
		jsonGenerator.writeNumberField("task_is_new", `object`.subNew)
		jsonGenerator.writeNumberField("task_sub_script", `object`.sub_script)
		jsonGenerator.writeNumberField("task_type", `object`.task_type)
		if (`object`.title != null) {
			jsonGenerator.writeStringField("task_title", `object`.title)
		}
		jsonGenerator.writeBooleanField("task_ugc_liked", `object`.ugcLiked)
		jsonGenerator.writeBooleanField("task_ugc_own", `object`.ugcOwn)
		jsonGenerator.writeBooleanField("task_ugc_reported", `object`.ugcReported)
		jsonGenerator.writeNumberField("task_unit_price", `object`.unitPrice)
		if (`object`.url != null) {
			jsonGenerator.writeStringField("task_url", `object`.url)
		}
		if (writeStartAndEnd) {
			jsonGenerator.writeEndObject()
		}
	}
}
