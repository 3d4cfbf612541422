/*
 * Turns a raw Retrofit response into a print job by delegating to the repository's
 * extractPrintJob.
 */
package com.zensator.teamprinter.repository

import com.zensator.teamprinter.data.models.PrintJob
import com.zensator.teamprinter.rest.response.PrintJobResponse
import com.zensator.teamprinter.rest.response.YResponse
import io.reactivex.functions.Function
import retrofit2.Response

class PrintJobLoadMapper: Function<Response<YResponse<PrintJobResponse>>, PrintJob> {
    override fun apply(it: Response<YResponse<PrintJobResponse>>): PrintJob {
        return repository.extractPrintJob(it)
    }

    /**
     * Must be set before the mapper is applied, or reading it throws.
     */
    lateinit var repository: PrintJobRepository
}
