// Stand-in for rhizomedb, Fleet's entity database: an in-memory store of entities and their attribute values.
package com.jetbrains.rhizomedb

import java.util.concurrent.ConcurrentHashMap
import java.util.concurrent.CopyOnWriteArrayList
import java.util.concurrent.atomic.AtomicInteger
import kotlin.reflect.KClass
import kotlin.reflect.KProperty

typealias EID = Int

interface Entity {
  val eid: EID
}

enum class RefFlags { UNIQUE, CASCADE_DELETE_BY }

private val lastEid = AtomicInteger()
private val values = ConcurrentHashMap<EID, Map<String, Any>>()

open class EntityType<E : Entity>(kClass: KClass<E>, private val make: (EID) -> E) {
  private val entities = CopyOnWriteArrayList<E>()

  inner class Required<T> internal constructor(val name: String) {
    internal val type get() = this@EntityType

    @Suppress("UNCHECKED_CAST")
    operator fun getValue(entity: Entity, property: KProperty<*>): T = values.getValue(entity.eid).getValue(name) as T
  }

  fun all(): List<E> = entities.toList()

  fun <T> requiredRef(name: String, vararg flags: RefFlags): Required<T> = Required(name)

  fun <T> requiredTransient(name: String): Required<T> = Required(name)

  internal fun create(init: (MutableMap<Required<*>, Any>) -> Unit): E =
    make(lastEid.incrementAndGet()).also {
      values[it.eid] = HashMap<Required<*>, Any>().also(init).mapKeys { (attr, _) -> attr.name }
      entities += it
    }
}

typealias Attributes<E> = EntityType<E>

object ChangeScope {
  fun <E : Entity> EntityType<E>.new(init: (MutableMap<EntityType<E>.Required<*>, Any>) -> Unit): E = create(init)
}

fun <E : Entity, T> entity(attr: EntityType<E>.Required<T>, value: T): E? =
  attr.type.all().firstOrNull { values[it.eid]?.get(attr.name) == value }
