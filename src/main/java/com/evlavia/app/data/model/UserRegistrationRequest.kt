/*
 * JSON body of the panel's register call; all three fields are required.
 */
package com.evlavia.app.data.model

import com.google.gson.annotations.SerializedName

data class UserRegistrationRequest(
    @SerializedName("username") val username: String,
    @SerializedName("password") val password: String,
    @SerializedName("id") val id: String
)
