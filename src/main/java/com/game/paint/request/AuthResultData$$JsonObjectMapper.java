/*
 * Converts AuthResultData to and from JSON objects with the keys data, errCode and errMsg, and
 * hands the nested data object to the shared AuthResultDataValue mapper. parse walks the object's
 * fields and passes each one to parseField. serialize writes the fields back and leaves out any
 * that are null.
 */
package com.game.paint.request;

import com.bluelinelabs.logansquare.JsonMapper;
import com.bluelinelabs.logansquare.LoganSquare;
import com.fasterxml.jackson.core.JsonGenerator;
import com.fasterxml.jackson.core.JsonParser;
import com.fasterxml.jackson.core.JsonToken;

import java.io.IOException;

public final class AuthResultData$$JsonObjectMapper extends JsonMapper<AuthResultData> {
  /**
   * Resolved once when the class loads, then reused for every nested data value in both
   * directions.
   */
  private static final JsonMapper<AuthResultDataValue> COM_GAME_PAINT_REQUEST_AUTHRESULTDATAVALUE__JSONOBJECTMAPPER = LoganSquare.mapperFor(AuthResultDataValue.class);

  @Override
  public AuthResultData parse(JsonParser jsonParser) throws IOException {
    AuthResultData instance = new AuthResultData();
    if (jsonParser.getCurrentToken() == null) {
      jsonParser.nextToken();
    }
    // Anything other than an object, including a JSON null, is skipped whole and yields null
    // rather than an empty instance.
    if (jsonParser.getCurrentToken() != JsonToken.START_OBJECT) {
      jsonParser.skipChildren();
      return null;
    }
    while (jsonParser.nextToken() != JsonToken.END_OBJECT) {
      String fieldName = jsonParser.getCurrentName();
      jsonParser.nextToken();
      parseField(instance, fieldName, jsonParser);
      // Skips any part of a nested value that parseField left unread, such as an object or array
      // under an unknown key, so the next token is the following field name.
      jsonParser.skipChildren();
    }
    return instance;
  }

  @Override
  public void parseField(AuthResultData instance, String fieldName, JsonParser jsonParser) throws IOException {
    if ("data".equals(fieldName)) {
      instance.data = COM_GAME_PAINT_REQUEST_AUTHRESULTDATAVALUE__JSONOBJECTMAPPER.parse(jsonParser);
    } else if ("errCode".equals(fieldName)) {
      instance.errorCode = jsonParser.getValueAsInt();
    } else if ("errMsg".equals(fieldName)) {
      instance.errorMsg = jsonParser.getValueAsString(null);
    }
  }

  @Override
  public void serialize(AuthResultData object, JsonGenerator jsonGenerator, boolean writeStartAndEnd) throws IOException {
    if (writeStartAndEnd) {
      jsonGenerator.writeStartObject();
    }
    if (object.data != null) {
      jsonGenerator.writeFieldName("data");
      COM_GAME_PAINT_REQUEST_AUTHRESULTDATAVALUE__JSONOBJECTMAPPER.serialize(object.data, jsonGenerator, true);
    }
    jsonGenerator.writeNumberField("errCode", object.errorCode);
    if (object.errorMsg != null) {
      jsonGenerator.writeStringField("errMsg", object.errorMsg);
    }
    if (writeStartAndEnd) {
      jsonGenerator.writeEndObject();
    }
  }
}
