package com.dorsator.sdk.jsonobj;

import com.dorsator.sdk.SDKUtil;

import org.json.JSONArray;
import org.json.JSONObject;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

public class JsonResolver {

    /**
     * Fills a new cls from a JSON object: each field from its @JsonNode key or its name. Keys that
     * are missing leave the field's default. Blank or unreadable input gives null.
     */
    public static <T> T fromJson(String json, Class<T> cls) {
        if (json == null || json.trim().isEmpty()) {
            return null;
        }
        try {
            return toObject(new JSONObject(json.trim()), cls);
        } catch (Exception e) {
            SDKUtil.log("unreadable json for " + cls.getSimpleName() + ": " + e);
            return null;
        }
    }

    private static <T> T toObject(JSONObject jsonObject, Class<T> cls) throws Exception {
        // cls needs a public no-argument constructor. Its field initialisers give the values kept
        // for missing keys.
        T obj = cls.newInstance();
        // Only public fields, inherited ones included, so GoogleGameLoginData also gets
        // AutoLoginData's uid, username and token.
        for (Field field : cls.getFields()) {
            if (Modifier.isStatic(field.getModifiers())) {
                continue;
            }
            JsonNode node = field.getAnnotation(JsonNode.class);
            String key = node == null ? field.getName() : node.key();
            // A JSON null is skipped like a missing key, so it never replaces a default with null.
            if (!jsonObject.has(key) || jsonObject.isNull(key)) {
                continue;
            }
            field.set(obj, toValue(jsonObject.get(key), field.getType(), field.getGenericType()));
        }
        return obj;
    }

    private static Object toValue(Object value, Class<?> type, Type genericType) throws Exception {
        if (type == String.class) {
            return String.valueOf(value);
        } else if (type == boolean.class || type == Boolean.class) {
            // A string counts as true only if it is "true" in any case; anything else gives false.
            return value instanceof Boolean ? value : Boolean.valueOf(String.valueOf(value));
        } else if (type == int.class || type == Integer.class) {
            // Numbers are truncated, so 2.9 gives 2. A non-numeric string throws, and the whole
            // parse returns null.
            return value instanceof Number ? ((Number) value).intValue() : Integer.parseInt(String.valueOf(value));
        } else if (List.class.isAssignableFrom(type)) {
            // The element type must be a plain class, such as FloatTipObj. ArrayList fields also
            // work, since an ArrayList is built.
            Type itemType = ((ParameterizedType) genericType).getActualTypeArguments()[0];
            JSONArray array = (JSONArray) value;
            List<Object> list = new ArrayList<>();
            for (int i = 0; i < array.length(); i++) {
                list.add(toValue(array.get(i), (Class<?>) itemType, itemType));
            }
            return list;
        }
        // Any other type, such as long or double, is read as a nested object, so a non-object
        // value fails the whole parse.
        return toObject((JSONObject) value, type);
    }
}
