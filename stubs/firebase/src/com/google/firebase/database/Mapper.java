// Stand-in for the Firebase Realtime Database client (com.google.firebase:firebase-database), which
// no registry serves; written for this build. Turns values into tree nodes and back.
//
// Stored: String, Boolean, numbers (whole numbers as Long, others as Double), enums by name, maps
// by their keys, lists and other collections under the keys "0", "1", ..., and beans by their
// public getters (get..., is...) and public fields, named by @PropertyName or else by the getter
// or field name, leaving out @Exclude. Null values and empty maps are not stored. Beans are read
// back through a no-argument constructor, their public setters and public fields.
package com.google.firebase.database;

import java.lang.reflect.Constructor;
import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.lang.reflect.Modifier;
import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.TreeMap;

final class Mapper {
    private Mapper() {
    }

    static Object toTree(Object value) {
        if (value == null || value instanceof String || value instanceof Boolean) {
            return value;
        }
        if (value instanceof Number) {
            return number((Number) value);
        }
        if (value instanceof Character || value instanceof Enum) {
            return value instanceof Enum ? ((Enum<?>) value).name() : value.toString();
        }
        TreeMap<String, Object> node = new TreeMap<>(Repo.KEY_ORDER);
        if (value instanceof Map) {
            for (Map.Entry<?, ?> entry : ((Map<?, ?>) value).entrySet()) {
                put(node, String.valueOf(entry.getKey()), toTree(entry.getValue()));
            }
        } else if (value instanceof Collection) {
            int index = 0;
            for (Object element : (Collection<?>) value) {
                put(node, String.valueOf(index++), toTree(element));
            }
        } else {
            for (Map.Entry<String, Object> property : readBean(value).entrySet()) {
                put(node, property.getKey(), toTree(property.getValue()));
            }
        }
        return node.isEmpty() ? null : node;
    }

    private static void put(Map<String, Object> node, String key, Object child) {
        if (child != null) {
            node.put(key, child);
        }
    }

    private static Object number(Number value) {
        if (value instanceof Double || value instanceof Float) {
            double d = value.doubleValue();
            boolean whole = d == Math.rint(d) && Math.abs(d) <= 9007199254740992.0;
            return whole ? (Object) (long) d : (Object) d;
        }
        return value.longValue();
    }

    /** Maps whose keys are 0..n-1 (with some gaps) come back as lists, the rest as HashMaps. */
    static Object toPlain(Object node) {
        if (!(node instanceof Map)) {
            return node;
        }
        Map<?, ?> map = (Map<?, ?>) node;
        int max = -1;
        for (Object key : map.keySet()) {
            Integer index = Repo.intKey((String) key);
            if (index == null || index < 0) {
                max = Integer.MAX_VALUE;
                break;
            }
            max = Math.max(max, index);
        }
        if (max < 2 * map.size()) {
            List<Object> list = new ArrayList<>();
            for (int i = 0; i <= max; i++) {
                list.add(toPlain(map.get(String.valueOf(i))));
            }
            return list;
        }
        Map<String, Object> plain = new HashMap<>();
        for (Map.Entry<?, ?> entry : map.entrySet()) {
            plain.put((String) entry.getKey(), toPlain(entry.getValue()));
        }
        return plain;
    }

    static Object fromTree(Object node, Type type) {
        if (node == null) {
            return null;
        }
        Class<?> raw = rawClass(type);
        if (raw == Object.class) {
            return toPlain(node);
        }
        if (raw == String.class) {
            return expect(node, String.class, raw);
        }
        if (raw == boolean.class || raw == Boolean.class) {
            return expect(node, Boolean.class, raw);
        }
        if (raw.isPrimitive() || Number.class.isAssignableFrom(raw)) {
            return toNumber((Number) expect(node, Number.class, raw), raw);
        }
        if (raw.isEnum()) {
            return toEnum((String) expect(node, String.class, raw), raw);
        }
        Map<?, ?> map = (Map<?, ?>) expect(node, Map.class, raw);
        if (Map.class.isAssignableFrom(raw)) {
            Type valueType = typeArgument(type, 1);
            Map<String, Object> result = new HashMap<>();
            for (Map.Entry<?, ?> entry : map.entrySet()) {
                result.put((String) entry.getKey(), fromTree(entry.getValue(), valueType));
            }
            return result;
        }
        if (Collection.class.isAssignableFrom(raw)) {
            Type elementType = typeArgument(type, 0);
            Collection<Object> result = Set.class.isAssignableFrom(raw) ? new HashSet<>() : new ArrayList<>();
            for (Object child : map.values()) {
                result.add(fromTree(child, elementType));
            }
            return result;
        }
        return writeBean(map, raw);
    }

    private static Object expect(Object node, Class<?> kind, Class<?> target) {
        if (!kind.isInstance(node)) {
            throw new DatabaseException("Can't convert a stored " + node.getClass().getName()
                    + " to " + target.getName());
        }
        return node;
    }

    private static Object toNumber(Number value, Class<?> target) {
        boolean whole = value instanceof Long;
        if ((target == double.class || target == Double.class)) {
            return value.doubleValue();
        }
        if (target == float.class || target == Float.class) {
            return value.floatValue();
        }
        if (!whole) {
            throw new DatabaseException("Can't convert the stored number " + value + " to " + target.getName());
        }
        if (target == long.class || target == Long.class) {
            return value.longValue();
        }
        if (target == int.class || target == Integer.class) {
            return value.intValue();
        }
        if (target == short.class || target == Short.class) {
            return value.shortValue();
        }
        if (target == byte.class || target == Byte.class) {
            return value.byteValue();
        }
        throw new DatabaseException("Can't convert a stored number to " + target.getName());
    }

    @SuppressWarnings({"unchecked", "rawtypes"})
    private static Object toEnum(String name, Class<?> target) {
        return Enum.valueOf((Class<? extends Enum>) target, name);
    }

    private static Class<?> rawClass(Type type) {
        if (type instanceof Class) {
            return (Class<?>) type;
        }
        if (type instanceof ParameterizedType) {
            return (Class<?>) ((ParameterizedType) type).getRawType();
        }
        return Object.class;
    }

    private static Type typeArgument(Type type, int index) {
        if (type instanceof ParameterizedType) {
            return ((ParameterizedType) type).getActualTypeArguments()[index];
        }
        return Object.class;
    }

    private static String propertyName(Method method, int prefix) {
        PropertyName name = method.getAnnotation(PropertyName.class);
        if (name != null) {
            return name.value();
        }
        String rest = method.getName().substring(prefix);
        return Character.toLowerCase(rest.charAt(0)) + rest.substring(1);
    }

    private static String propertyName(Field field) {
        PropertyName name = field.getAnnotation(PropertyName.class);
        return name != null ? name.value() : field.getName();
    }

    private static boolean usable(Method method) {
        return !Modifier.isStatic(method.getModifiers()) && !method.isBridge() && !method.isSynthetic()
                && method.getDeclaringClass() != Object.class && !method.isAnnotationPresent(Exclude.class);
    }

    private static boolean usable(Field field) {
        int modifiers = field.getModifiers();
        return !Modifier.isStatic(modifiers) && !Modifier.isTransient(modifiers)
                && !field.isAnnotationPresent(Exclude.class);
    }

    private static Map<String, Object> readBean(Object bean) {
        Map<String, Object> properties = new LinkedHashMap<>();
        try {
            for (Field field : bean.getClass().getFields()) {
                if (usable(field)) {
                    properties.put(propertyName(field), field.get(bean));
                }
            }
            for (Method method : bean.getClass().getMethods()) {
                String name = method.getName();
                int prefix = name.startsWith("get") && name.length() > 3 ? 3
                        : name.startsWith("is") && name.length() > 2 ? 2 : 0;
                if (prefix > 0 && method.getParameterCount() == 0 && method.getReturnType() != void.class
                        && usable(method)) {
                    properties.put(propertyName(method, prefix), method.invoke(bean));
                }
            }
        } catch (ReflectiveOperationException e) {
            throw new DatabaseException("Can't read " + bean.getClass().getName() + ": " + e);
        }
        return properties;
    }

    private static Object writeBean(Map<?, ?> node, Class<?> type) {
        Object bean;
        try {
            Constructor<?> constructor = type.getDeclaredConstructor();
            constructor.setAccessible(true);
            bean = constructor.newInstance();
        } catch (ReflectiveOperationException e) {
            throw new DatabaseException(type.getName() + " has no constructor without arguments");
        }
        Map<String, Method> setters = new HashMap<>();
        for (Method method : type.getMethods()) {
            if (method.getName().startsWith("set") && method.getName().length() > 3
                    && method.getParameterCount() == 1 && usable(method)) {
                setters.putIfAbsent(propertyName(method, 3), method);
            }
        }
        Map<String, Field> fields = new HashMap<>();
        for (Field field : type.getFields()) {
            if (usable(field) && !Modifier.isFinal(field.getModifiers())) {
                fields.put(propertyName(field), field);
            }
        }
        try {
            for (Map.Entry<?, ?> entry : node.entrySet()) {
                Method setter = setters.get(entry.getKey());
                Field field = fields.get(entry.getKey());
                if (setter != null) {
                    setter.invoke(bean, fromTree(entry.getValue(), setter.getGenericParameterTypes()[0]));
                } else if (field != null) {
                    field.set(bean, fromTree(entry.getValue(), field.getGenericType()));
                }
            }
        } catch (ReflectiveOperationException e) {
            throw new DatabaseException("Can't fill " + type.getName() + ": " + e);
        }
        return bean;
    }
}
