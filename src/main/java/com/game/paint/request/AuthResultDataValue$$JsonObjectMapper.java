/*
 * Reads and writes AuthResultDataValue as a JSON object with one string key, value, using the same
 * field loop as the other mappers here.
 */
package com.game.paint.request;

import com.bluelinelabs.logansquare.JsonMapper;
import com.fasterxml.jackson.core.JsonGenerator;
import com.fasterxml.jackson.core.JsonParser;
import com.fasterxml.jackson.core.JsonToken;

import java.io.IOException;

public final class AuthResultDataValue$$JsonObjectMapper extends JsonMapper<AuthResultDataValue> {

  @Override
  public AuthResultDataValue parse(JsonParser jsonParser) throws IOException {
    AuthResultDataValue instance = new AuthResultDataValue();
    if (jsonParser.getCurrentToken() == null) {
      jsonParser.nextToken();
    }
    if (jsonParser.getCurrentToken() != JsonToken.START_OBJECT) {
      jsonParser.skipChildren();
      return null;
    }
    while (jsonParser.nextToken() != JsonToken.END_OBJECT) {
      String fieldName = jsonParser.getCurrentName();
      jsonParser.nextToken();
      parseField(instance, fieldName, jsonParser);
      // Moves past any object or array under a key other than value, which parseField leaves
      // untouched.
      jsonParser.skipChildren();
    }
    return instance;
  }

  @Override
  public void parseField(AuthResultDataValue instance, String fieldName, JsonParser jsonParser) throws IOException {
    if ("value".equals(fieldName)) {
      // getValueAsString returns the given null for a JSON null or a non-scalar value, so the
      // field stays null.
      instance.value = jsonParser.getValueAsString(null);
    }
  }

  @Override
  public void serialize(AuthResultDataValue object, JsonGenerator jsonGenerator, boolean writeStartAndEnd) throws IOException {
    if (writeStartAndEnd) {
      jsonGenerator.writeStartObject();
    }
    // A null value is left out, so the object serializes as an empty object {}.
    if (object.value != null) {
      jsonGenerator.writeStringField("value", object.value);
    }
    if (writeStartAndEnd) {
      jsonGenerator.writeEndObject();
    }
  }
}
