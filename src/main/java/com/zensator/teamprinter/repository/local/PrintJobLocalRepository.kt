/*
 * Converts print-job responses into PrintJob objects. The list version drops entries without a
 * juid, writes the rest to Realm in one transaction and returns them newest first by
 * readCreatedAt.
 */
package com.zensator.teamprinter.repository.local

import com.zensator.teamprinter.data.models.PrintJob
import com.zensator.teamprinter.repository.AbsRepository
import com.zensator.teamprinter.rest.response.PrintJobResponse
import com.zensator.teamprinter.rest.response.YResponse
import com.cybetro.realm.YRealm
import retrofit2.Response

abstract class PrintJobLocalRepository : AbsRepository(){

    fun toList(response: Response<YResponse<List<PrintJobResponse>>>) : List<PrintJob>{
        checkResponse(response)

        val list = mutableListOf<PrintJob>()

        // A null body stores and returns an empty list.
        response.body()?.body
            ?.filter {it.hasJuid()}
            ?.forEach{
                list.add(it.toPrintJob())
            }

        // store the received jobs in Realm
        YRealm.transact { it.copyToRealmOrUpdate(list) }

        // Realm receives the list in received order; only the returned copy is sorted.
        return list.sortedByDescending { it.readCreatedAt() }
    }


    fun extractPrintJob(response: Response<YResponse<PrintJobResponse>>) : PrintJob {
        checkResponse(response)
        // As with offices, a missing body makes the cast fail rather than return null.
        return response.body()?.body?.toPrintJob()?.touch() as PrintJob
    }




}
