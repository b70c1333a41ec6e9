/*
 * Builds the app's shared services once at startup. onCreate stores the instance in a static slot,
 * creates one Gson and Retrofit pair aimed at the api_url resource, and registers one instance per
 * service class in an Assembly. Screens, interactors and tests look services up there by class, so
 * anything they use must be registered here, and onCreate must have run first.
 */
package com.elberex.core.app

import android.app.Application
import com.elberex.core.services.network.NetworkStateProvider
import com.elberex.learning_programs.R
import com.elberex.learningprograms.LearnProgramsDaoProvider
import com.elberex.tasks.data.repository.TaskDraftRepository
import com.elberex.tasks.providers.*
import com.elberex.tasks.services.TasksApiService
import com.google.gson.*
import retrofit2.Retrofit
import retrofit2.converter.gson.GsonConverterFactory

open class BaseApp : Application() {
    lateinit var assembly: Assembly

    override fun onCreate() {
        super.onCreate()
        // Assigned before the Assembly is built; calling getApplication before onCreate throws
        // UninitializedPropertyAccessException.
        application = this
        // Snake-case naming maps JSON keys such as category_id or is_answers_limit_reached onto
        // the camel-case DTO fields.
        val gson = GsonBuilder().setFieldNamingPolicy(FieldNamingPolicy.LOWER_CASE_WITH_UNDERSCORES).create()
        val retrofit = Retrofit.Builder().baseUrl(getString(R.string.api_url)).addConverterFactory(GsonConverterFactory.create(gson)).build()
        assembly = Assembly(mapOf(
            TasksApiService::class.java to retrofit.create(TasksApiService::class.java),
            NetworkStateProvider::class.java to NetworkStateProvider(this),
            TasksStringProvider::class.java to TasksStringProvider(this),
            TaskDraftRepository::class.java to TaskDraftRepository(this),
            OfflineDraftSaveProvider::class.java to OfflineDraftSaveProvider(this),
            LearnProgramsDaoProvider::class.java to LearnProgramsDaoProvider(this)
        ))
    }

    companion object {
        private lateinit var application: BaseApp

        fun getApplication() = application
    }
}

class Assembly(private val instances: Map<Class<*>, Any>) {
    /**
     * getValue throws NoSuchElementException for a class that was never registered, and cast
     * throws ClassCastException if the stored instance has another type.
     */
    fun <T> getInstance(type: Class<T>): T = type.cast(instances.getValue(type))
}
