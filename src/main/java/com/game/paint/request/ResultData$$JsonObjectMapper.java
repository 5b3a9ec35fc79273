/*
 * Maps the generic ResultData<T> envelope to and from JSON with the keys data, errorCode and
 * errorMsg, and passes the data value to a mapper chosen for the concrete type argument. Each
 * instance serves one parameterized type, and its constructor finds the mapper for T through the
 * shared registry it is given.
 */
package com.game.paint.request;

import com.bluelinelabs.logansquare.JsonMapper;
import com.bluelinelabs.logansquare.LoganSquare;
import com.bluelinelabs.logansquare.ParameterizedType;
import com.bluelinelabs.logansquare.util.SimpleArrayMap;
import com.fasterxml.jackson.core.JsonGenerator;
import com.fasterxml.jackson.core.JsonParser;
import com.fasterxml.jackson.core.JsonToken;

import java.io.IOException;

public final class ResultData$$JsonObjectMapper<T> extends JsonMapper<ResultData<T>> {
  @SuppressWarnings("unchecked")
  private final JsonMapper<T> dataJsonMapper;

  @SuppressWarnings("unchecked")
  public ResultData$$JsonObjectMapper(
      ParameterizedType parameterized, ParameterizedType dataType,
      SimpleArrayMap<ParameterizedType, JsonMapper> objectMappers) {
    // Registers itself before resolving T, so a data type that refers back to this same ResultData
    // type finds this mapper instead of starting construction again.
    objectMappers.put(parameterized, this);

    this.dataJsonMapper = LoganSquare.mapperFor(dataType, objectMappers);
  }

  @Override
  public ResultData<T> parse(JsonParser jsonParser) throws IOException {
    ResultData<T> instance = new ResultData<T>();
    if (jsonParser.getCurrentToken() == null) {
      jsonParser.nextToken();
    }
    // A JSON null or any body that is not an object gives null, so callers must check the result
    // before reading errorCode.
    if (jsonParser.getCurrentToken() != JsonToken.START_OBJECT) {
      jsonParser.skipChildren();
      return null;
    }
    while (jsonParser.nextToken() != JsonToken.END_OBJECT) {
      String fieldName = jsonParser.getCurrentName();
      jsonParser.nextToken();
      parseField(instance, fieldName, jsonParser);
      jsonParser.skipChildren();
    }
    return instance;
  }

  @Override
  public void parseField(ResultData<T> instance, String fieldName, JsonParser jsonParser) throws IOException {
    if ("data".equals(fieldName)) {
      instance.data = dataJsonMapper.parse(jsonParser);
    } else if ("errorCode".equals(fieldName)) {
      // A missing key leaves errorCode at 0, and getValueAsInt also gives 0 for values it cannot
      // convert to an int.
      instance.errorCode = jsonParser.getValueAsInt();
    } else if ("errorMsg".equals(fieldName)) {
      instance.errorMsg = jsonParser.getValueAsString(null);
    }
  }

  @Override
  public void serialize(ResultData<T> object, JsonGenerator jsonGenerator, boolean writeStartAndEnd) throws IOException {
    if (writeStartAndEnd) {
      jsonGenerator.writeStartObject();
    }
    if (object.data != null) {
      jsonGenerator.writeFieldName("data");
      dataJsonMapper.serialize(object.data, jsonGenerator, true);
    }
    // Written even when it is 0, since the primitive has no null state; data and errorMsg are left
    // out when null.
    jsonGenerator.writeNumberField("errorCode", object.errorCode);
    if (object.errorMsg != null) {
      jsonGenerator.writeStringField("errorMsg", object.errorMsg);
    }
    if (writeStartAndEnd) {
      jsonGenerator.writeEndObject();
    }
  }
}
