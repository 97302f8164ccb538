package config;

import java.lang.reflect.Field;

/** Sets a field, private or inherited, that a class keeps from its callers. */
public class ReflectionUtils {

    public static void setFieldValue(Object target, String fieldName, Object value) throws ReflectiveOperationException {
        for (Class<?> type = target.getClass(); type != null; type = type.getSuperclass()) {
            try {
                Field field = type.getDeclaredField(fieldName);
                field.setAccessible(true);
                field.set(target, value);
                return;
            } catch (NoSuchFieldException e) {
                // look in the superclass
            }
        }
        throw new NoSuchFieldException(fieldName);
    }
}
