package com.zensator.teamprinter.repository

import com.zensator.teamprinter.ApiException
import retrofit2.Response

abstract class AbsRepository {
    // Throws the API error built from an unsuccessful response
    fun <T> checkResponse(response: Response<T>) {
        (if (!response.isSuccessful) ApiException.fromResponse(response) else null).let { if (it != null) throw it }
    }
}
