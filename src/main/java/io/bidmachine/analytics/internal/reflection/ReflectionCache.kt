package io.bidmachine.analytics.internal.reflection

import java.lang.reflect.Field
import java.lang.reflect.Method
import java.lang.reflect.Modifier
import java.util.concurrent.ConcurrentHashMap

/**
 * Thread-safe cache for reflection operations.
 *
 * Caches lookups to minimize reflection overhead:
 * 1. Classes - by fully qualified name
 * 2. Methods - by (class, methodName, parameterTypes)
 * 3. Fields - by (class, fieldName, isStatic)
 * 4. Instance fields of a class and its superclasses - by class
 * 5. Interfaces of a class and its superclasses - by class
 *
 * Class, method and field lookups return null if the element is not found (cached for subsequent calls).
 */
class ReflectionCache {

    // Cache keyed by class name: ClassName -> Class<*>
    private val classCache = ConcurrentHashMap<String, Any>()

    // Cache keyed by method signature: MethodKey -> Method
    private val methodCache = ConcurrentHashMap<MethodKey, Any>()

    // Cache for declared fields - used for object introspection: Class -> array of Fields
    private val fieldCache = ConcurrentHashMap<Class<*>, Array<Field>>()

    // Cache for individual fields by name and static flag
    private val fieldKeyCache = ConcurrentHashMap<FieldKey, Any>()

    // Cache for implemented interfaces: Class -> all interfaces of the class and its superclasses
    private val hierarchyCache = ConcurrentHashMap<Class<*>, Set<Class<*>>>()

    /**
     * Marker object for cached null values (ConcurrentHashMap doesn't allow null values)
     */
    private object EmptyMarker

    /**
     * Gets all interfaces (including inherited ones) implemented by a class and its superclasses.
     */
    fun getSupertypes(clazz: Class<*>): Set<Class<*>> {
        return hierarchyCache[clazz] ?: run {
            // Any reflection failure is cached as an empty set and is never retried for this
            // class.
            val supertypes = runCatching {
                // The walk stops before Object, so only interfaces from the class and its
                // superclasses are gathered.
                generateSequence(clazz) { it.superclass }
                    .takeWhile { it != Any::class.java }
                    .flatMap { collectInterfaces(it) }
                    .toSet()
            }.getOrDefault(emptySet())

            // If another thread stored first, its set is returned, so every caller sees the same
            // cached instance.
            hierarchyCache.putIfAbsent(clazz, supertypes) ?: supertypes
        }
    }

    /**
     * Returns the interfaces of a class together with the interfaces they extend, recursively.
     */
    private fun collectInterfaces(clazz: Class<*>): Sequence<Class<*>> {
        // The same interface can be reached along several paths; toSet() in getSupertypes removes
        // the repeats.
        return clazz.interfaces.asSequence().flatMap { sequenceOf(it) + collectInterfaces(it) }
    }

    /**
     * Invokes a method on an instance with automatic caching of the found method.
     * Returns null if the method is not found or invocation fails.
     */
    fun invokeMethod(target: Any, methodName: String, parameters: List<Pair<Class<*>, Any?>> = emptyList()): Any? {
        val paramTypes = parameters.map { it.first }
        val paramValues = parameters.map { it.second }.toTypedArray()
        // The method is resolved on the runtime class of target, and the parameter types must
        // match the declared ones exactly.
        val method = findMethod(target.javaClass, methodName, paramTypes) ?: return null
        // A thrown invocation and a method that returns null both produce null here.
        return runCatching { method.invoke(target, *paramValues) }.getOrNull()
    }

    /**
     * Invokes a static method with automatic caching of the found method.
     * Returns null if the method is not found or invocation fails.
     */
    fun invokeStaticMethod(clazz: Class<*>, methodName: String, parameters: List<Pair<Class<*>, Any?>> = emptyList()): Any? {
        val paramTypes = parameters.map { it.first }
        val paramValues = parameters.map { it.second }.toTypedArray()
        val method = findMethod(clazz, methodName, paramTypes) ?: return null
        // A null receiver only works for static methods; an instance method throws here and the
        // result becomes null.
        return runCatching { method.invoke(null, *paramValues) }.getOrNull()
    }

    /**
     * Gets or finds a method by class, name and parameter types.
     */
    fun findMethod(clazz: Class<*>, methodName: String, parameters: List<Class<*>>): Method? {
        val key = MethodKey(clazz, methodName, parameters)
        @Suppress("UNCHECKED_CAST")
        return methodCache.getOrPut(key) {
            // Misses are stored as EmptyMarker so an absent method is not searched again; the as?
            // cast turns the marker back into null.
            lookupMethod(clazz, methodName, parameters) ?: EmptyMarker
        } as? Method
    }

    private fun lookupMethod(clazz: Class<*>, methodName: String, parameters: List<Class<*>>): Method? {
        // getMethod finds public methods, including inherited ones; the declared-method walk then
        // covers non-public ones below Object.
        val paramArray = parameters.toTypedArray()

        // Try public method first
        runCatching { clazz.getMethod(methodName, *paramArray) }.getOrNull()?.let { method ->
            return method
        }

        // Try declared methods (including private/protected) walking up hierarchy
        generateSequence(clazz) { it.superclass }
            .takeWhile { it != Any::class.java }
            .mapNotNull { cls ->
                runCatching { cls.getDeclaredMethod(methodName, *paramArray) }.getOrNull()
            }
            .firstOrNull()
            ?.let { method ->
                runCatching { method.isAccessible = true }
                // The method is returned even if making it accessible failed; a later invoke then
                // fails and yields null.
                return method
            }

        return null
    }

    /**
     * Gets or finds all fields of a class (including inherited fields).
     * Walks up the class hierarchy while ignoring static, primitive, enum and String fields.
     */
    fun getFields(clazz: Class<*>): Array<Field> {
        return fieldCache[clazz] ?: run {
            val fields = runCatching {
                // Fields of the class come before those of its superclasses. A failure is cached
                // as an empty array.
                generateSequence(clazz) { it.superclass }
                    .takeWhile { it != Any::class.java }
                    .flatMap { it.declaredFields.asSequence() }
                    .filter { !Modifier.isStatic(it.modifiers) }
                    .filter { !it.type.isPrimitive }
                    .filter { !it.type.isEnum }
                    .filter { it.type != String::class.java }
                    .onEach { it.runCatching { isAccessible = true } }
                    .toList()
                    .toTypedArray()
            }.getOrDefault(emptyArray())

            // The same array instance goes to every caller, so changes to it are seen by all.
            fieldCache.putIfAbsent(clazz, fields) ?: fields
        }
    }

    /**
     * Gets a Class by its fully qualified name.
     */
    fun findClass(className: String): Class<*>? {
        @Suppress("UNCHECKED_CAST")
        return classCache.getOrPut(className) {
            // A name that cannot be loaded on the first call is cached as absent and never
            // retried.
            runCatching { Class.forName(className) }.getOrNull() ?: EmptyMarker
        } as? Class<*>
    }

    /**
     * Gets or finds a field by class and name.
     * Searches through the class hierarchy for a field whose static flag matches [isStatic].
     */
    fun findField(clazz: Class<*>, fieldName: String, isStatic: Boolean): Field? {
        val key = FieldKey(clazz, fieldName, isStatic)
        @Suppress("UNCHECKED_CAST")
        return fieldKeyCache.getOrPut(key) {
            lookupField(clazz, fieldName, isStatic) ?: EmptyMarker
        } as? Field
    }

    private fun lookupField(clazz: Class<*>, fieldName: String, isStatic: Boolean): Field? {
        // The closest class wins; a same-named field with the wrong static flag is skipped, and
        // the search continues upward.
        return generateSequence(clazz) { it.superclass }
            .takeWhile { it != Any::class.java }
            .mapNotNull { cls ->
                runCatching { cls.getDeclaredField(fieldName) }.getOrNull()
                    ?.takeIf { Modifier.isStatic(it.modifiers) == isStatic }
            }
            .firstOrNull()
            ?.also { runCatching { it.isAccessible = true } }
    }

    /**
     * Safely gets a field value by name.
     */
    fun getFieldValue(clazz: Class<*>, target: Any?, fieldName: String, isStatic: Boolean): Any? {
        // An instance read with no target returns before any lookup or caching.
        if (!isStatic && target == null) return null
        val field = findField(clazz, fieldName, isStatic) ?: return null
        return runCatching {
            if (isStatic) field.get(null) else field.get(target)
        }.getOrNull()
    }

    /**
     * Cache key for method lookups.
     */
    private data class MethodKey(
        val owner: Class<*>,
        val name: String,
        val parameterTypes: List<Class<*>>,
    )

    /**
     * Cache key for field lookups.
     */
    private data class FieldKey(
        val owner: Class<*>,
        val name: String,
        val isStatic: Boolean,
    )
}
