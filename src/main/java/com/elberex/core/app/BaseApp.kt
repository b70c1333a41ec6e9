package com.elberex.core.app

import android.app.Application
import com.elberex.core.services.network.NetworkStateProvider
import com.elberex.learning_programs.R
import com.elberex.learningprograms.LearnProgramsDaoProvider
import com.elberex.tasks.data.repository.TaskDraftRepository
import com.elberex.tasks.data.repository.TasksDaoProvider
import com.elberex.tasks.providers.OfflineDraftSaveProvider
import com.elberex.tasks.providers.TasksStringProvider
import com.elberex.tasks.services.TasksApiService
import com.google.gson.FieldNamingPolicy
import com.google.gson.GsonBuilder
import retrofit2.Retrofit
import retrofit2.converter.gson.GsonConverterFactory

open class BaseApp : Application() {
    lateinit var assembly: Assembly

    override fun onCreate() {
        super.onCreate()
        application = this
        assembly = Assembly().apply {
            add(TasksApiService::class.java) {
                val gson = GsonBuilder().setFieldNamingPolicy(FieldNamingPolicy.LOWER_CASE_WITH_UNDERSCORES).create()
                Retrofit.Builder().baseUrl(getString(R.string.api_url))
                    .addConverterFactory(GsonConverterFactory.create(gson)).build()
                    .create(TasksApiService::class.java)
            }
            add(NetworkStateProvider::class.java) { NetworkStateProvider(this@BaseApp) }
            add(TasksStringProvider::class.java) { TasksStringProvider() }
            add(TaskDraftRepository::class.java) { TaskDraftRepository(TasksDaoProvider(this@BaseApp)) }
            add(OfflineDraftSaveProvider::class.java) { OfflineDraftSaveProvider(this@BaseApp) }
            add(LearnProgramsDaoProvider::class.java) { LearnProgramsDaoProvider(this@BaseApp) }
        }
    }

    companion object {
        private lateinit var application: BaseApp

        fun getApplication() = application
    }
}

/** One instance of each service, created on its first request. */
class Assembly {
    private val instances = HashMap<Class<*>, Lazy<Any>>()

    fun <T : Any> add(type: Class<T>, create: () -> T) {
        instances[type] = lazy(create)
    }

    @Suppress("UNCHECKED_CAST")
    fun <T> getInstance(type: Class<T>) = instances.getValue(type).value as T
}
