/*
 * Runs before each bean's init callbacks. It walks the class hierarchy to fill annotated fields
 * from system properties, then walks it again to call the annotated methods, so those methods see
 * every configured field. Any failure is wrapped in IllegalStateException naming the bean.
 */
package com.cyvolio.spring;

import java.lang.reflect.Field;
import java.lang.reflect.Method;

import org.springframework.beans.BeansException;
import org.springframework.beans.factory.config.BeanPostProcessor;
import org.springframework.stereotype.Component;
import org.springframework.util.StringUtils;

/**
 * Sets each bean's @Config fields from the system properties, then calls its @AfterConfig methods.
 */
@Component
public class ConfigBeanPostProcessor implements BeanPostProcessor {

    @Override
    public Object postProcessBeforeInitialization(Object bean, String beanName) throws BeansException {
        try {
            for (Class<?> c = bean.getClass(); c != Object.class; c = c.getSuperclass()) {
                for (Field field : c.getDeclaredFields()) {
                    Config config = field.getAnnotation(Config.class);
                    // The key is the annotation value, or the field name when that is empty:
                    // @Config int timeout reads -Dtimeout. An unset property leaves the field as
                    // it was.
                    String value = config == null ? null
                            : System.getProperty(config.value().isEmpty() ? field.getName() : config.value());
                    if (value != null) {
                        setConfig(bean, field, value);
                    }
                }
            }
            for (Class<?> c = bean.getClass(); c != Object.class; c = c.getSuperclass()) {
                for (Method method : c.getDeclaredMethods()) {
                    // Each annotated method must take no arguments, since invoke passes none.
                    if (method.isAnnotationPresent(AfterConfig.class)) {
                        method.setAccessible(true);
                        method.invoke(bean);
                    }
                }
            }
        } catch (Exception e) {
            throw new IllegalStateException("config of " + beanName + " failed", e);
        }
        return bean;
    }

    private static void setConfig(Object bean, Field field, String value) throws Exception {
        try {
            // A public setter taking one String, such as setTimeout(String) for field timeout,
            // takes precedence over direct field access.
            bean.getClass().getMethod("set" + StringUtils.capitalize(field.getName()), String.class).invoke(bean, value);
            return;
        } catch (NoSuchMethodException e) {
        }
        Class<?> type = field.getType();
        field.setAccessible(true);
        // Otherwise int, long and boolean fields are parsed and other fields get the raw string.
        // Boolean.valueOf turns any text but "true" into false.
        field.set(bean, type == int.class ? Integer.valueOf(value) : type == long.class ? Long.valueOf(value)
                : type == boolean.class ? Boolean.valueOf(value) : value);
    }
}
