/*
 * Retrofit endpoints resolved against api_url. All are suspend calls, and every reply is wrapped
 * in BaseResponse.
 */
package com.elberex.tasks.services

import com.elberex.tasks.data.api.response.*
import retrofit2.http.*

interface TasksApiService {
    @GET("tasks/categories")
    suspend fun getCategories(@Query("page") page: Int): BaseResponse<CategoriesDto?>

    // Retrofit repeats an array query key once per element, for example
    // category_ids[]=1&category_ids[]=3.
    @GET("tasks")
    suspend fun getTasksByPage(@Query("category_ids[]") categoryIds: Array<Int>, @Query("page") page: Int): BaseResponse<TasksDto>

    @GET("tasks/improvements/count")
    suspend fun getImprovementCount(): BaseResponse<ImprovementCountDto>

    // The answer is sent as a form-encoded value field, and the task and field ids fill the URL
    // path.
    @FormUrlEncoded
    @POST("tasks/{taskId}/fields/{fieldId}")
    suspend fun inputResponse(@Path("taskId") taskId: Int, @Path("fieldId") fieldId: Int, @Field("value") value: String): BaseResponse<Int?>
}
