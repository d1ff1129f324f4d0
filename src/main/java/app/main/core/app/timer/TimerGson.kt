/*
 * Builds one shared Gson instance that reads and writes TimerState polymorphically. A
 * RuntimeTypeAdapterFactory registers seven subtypes, and the registerTypes extension adds that
 * factory to the builder before create() is called.
 */
package app.main.core.app.timer

import com.google.gson.Gson
import com.google.gson.GsonBuilder
import com.google.gson.TypeAdapterFactory
import com.google.gson.typeadapters.RuntimeTypeAdapterFactory

import app.main.core.app.TimerState

// Gson関連の処理をまとめたファイル
private val timerStates = RuntimeTypeAdapterFactory.of(TimerState::class.java)
    .apply {
        // Each subtype is labeled by its simple class name in a type field. A subtype left out
        // here cannot be serialized through this factory.
        registerSubtype(TimerState.Running::class.java)
        registerSubtype(TimerState.Paused::class.java)
        registerSubtype(TimerState.Stopped::class.java)
        registerSubtype(TimerState.Finished::class.java)
        registerSubtype(TimerState.Reset::class.java)
        registerSubtype(TimerState.Countdown::class.java)
        registerSubtype(TimerState.Idle::class.java)
    }

val gson: Gson = GsonBuilder().registerTypes(timerStates).create()

/**
 * Registers the factories in argument order and returns the same builder, so the call can chain
 * straight into create().
 */
fun GsonBuilder.registerTypes(vararg types: TypeAdapterFactory): GsonBuilder {
    types.forEach { type ->
        registerTypeAdapterFactory(type)
    }
    return this
}
