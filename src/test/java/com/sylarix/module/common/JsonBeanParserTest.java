/*
 * Checks that JsonBeanParser fills model classes from JSON by matching keys to field names,
 * including nested lists and a mode that keeps nested JSON as text.
 */
package com.sylarix.module.common;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.sylarix.module.model.BaseModel;
import com.sylarix.module.model.GoodsTypeModel;

import org.junit.Test;

import java.util.List;

public class JsonBeanParserTest {

    @Test
    public void readsBeansByFieldName() {
        List<GoodsTypeModel> types = new JsonBeanParser<GoodsTypeModel>().parseList(
                "[{\"id\":\"7\",\"name\":\"美妆\",\"total\":2,\"subGoodsTypes\":[{\"id\":\"71\",\"name\":\"面膜\"},{\"id\":\"72\",\"name\":\"口红\"}]}]",
                GoodsTypeModel.class);

        assertEquals(1, types.size());
        assertEquals("美妆", types.get(0).getName());
        assertEquals("口红", types.get(0).getSubGoodsTypes().get(1).getName());
        // Empty input yields an empty list rather than null.
        assertTrue(new JsonBeanParser<GoodsTypeModel>().parseList("", GoodsTypeModel.class).isEmpty());
    }

    @Test
    public void parseModeOneKeepsAnArrayAsTextInAStringField() {
        JsonBeanParser<BaseModel> parser = new JsonBeanParser<>();
        // In mode 1 the content array lands in a String field as its JSON text, which is parsed
        // again below, and the string "3" for type becomes the int 3.
        parser.setParseMode(1);
        BaseModel model = parser.parseObject("{\"type\":\"3\",\"content\":[{\"picUrl\":\"a.jpg\"}]}", BaseModel.class);

        assertEquals(3, model.getType());
        assertEquals("a.jpg", new JsonBeanParser<BaseModel>().parseList(model.getContent(), BaseModel.class).get(0).getPicUrl());
    }
}
