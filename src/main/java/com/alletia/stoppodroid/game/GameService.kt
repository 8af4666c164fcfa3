package com.alletia.stoppodroid.game

import retrofit2.Response
import retrofit2.http.*

interface GameService {
  @FormUrlEncoded
  @POST("contest")
  suspend fun contest(@Field("name") name: String, @Field("mail") mail: String, @Field("phone") phone: String): Response<Unit>
}
