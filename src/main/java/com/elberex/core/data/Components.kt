/*
 * Items are built as bags of small Component values, keyed by their concrete class, so screens ask
 * "does the item have X" instead of reading fixed fields.
 */
package com.elberex.core.data

interface Component

/**
 * The init lambda runs with the bag as receiver, so +TitleComponent("a") inside it adds a
 * component through unaryPlus.
 */
class ComponentData(init: ComponentData.() -> Unit = {}) {
    // Must stay declared above the init block: property initializers run in order, so the map must
    // exist before the init lambda adds to it.
    private val components = HashMap<Class<*>, Component>()

    init {
        init()
    }

    // Keyed by runtime class, so adding a second IdComponent replaces the first; a bag holds at
    // most one component of each class.
    operator fun plusAssign(component: Component) = components.set(component.javaClass, component)

    operator fun minusAssign(component: Component) {
        components.remove(component.javaClass)
    }

    // Matches by class only, so any instance of that class counts; this is what lets singleton
    // markers like IsErrorComponent work with "in".
    operator fun contains(component: Component) = components.containsKey(component.javaClass)

    operator fun Component.unaryPlus() = plusAssign(this)

    // Returns null when no component of that class is present.
    operator fun <T : Component> get(type: Class<T>): T? = type.cast(components[type])
}

class IdComponent(val value: Int) : Component
class ParentIdComponent(val value: Int) : Component
class ChildIdComponent(val value: Int) : Component
class OrderComponent(val value: Int) : Component
class TitleComponent(val value: String) : Component
class DescriptionComponent(val value: String) : Component
class TypeLimitComponent(val value: String) : Component
class PointsFromMaxPointsComponent(val points: Int, val maxPoints: Int) : Component
object IsGroupComponent : Component
object IsNewComponent : Component
object IsAnswersLimitReachedComponent : Component
object IsErrorComponent : Component
object IsSelectedComponent : Component
