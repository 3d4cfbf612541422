/*
 * Turns a PDF into one JPEG file per page and swaps the file list for those paths. The constructor
 * opens the first file right away. selectPages renders the chosen pages, reports progress and then
 * closes the creator. attachToJob afterwards copies the resulting paths into the job.
 */
package com.zensator.teamprinter.rendering.contentrender

import com.zensator.teamprinter.data.models.JobFileUpload
import com.zensator.teamprinter.data.models.PrintJob
import com.zensator.teamprinter.rendering.creators.PdfCreator

class PdfContentRender: ContentRender {
    val pdfCreator:PdfCreator;
    constructor(files: MutableList<String>):super(files){
        // Only the first path is read; first() throws on an empty list.
        pdfCreator=PdfCreator(files.first())
            .setSuffix("printrender")
            .open();
    }

    override fun release() {
        pdfCreator.close()
    }

    override fun selectPages(s: String?): PdfContentRender {
        // The list now holds only output files; the source path lives on in pdfCreator.
        files.clear()
        pdfCreator.setUseNativeSize(usesNativeSize())
        // Invalid page numbers become -1 and are filtered out
        val pageSelected=s?.split(",")?.map {
            var result=-1
            try{
                result=it.toInt()
            }
            catch (e:Exception){
            }
            return@map result
        }?.filter {
            // Page numbers are 1-based; for "1,x,3" the result is [1,-1,3], which is filtered to
            // [1,3].
            it>0
        }
        // A null selection means every page.
        val total=pageSelected?.size
            ?:pdfCreator.getPageCount()
        repeat(pdfCreator.getPageCount()) { index ->
            if(pageSelected==null || pageSelected.contains(index + 1)){
                files.add(pdfCreator
                    .setPageIndex(index)
                    .exportToFile()
                    .absolutePath);
            }
            // Called for every page of the document, selected or not; for "1,3" on four pages:
            // (1,2),(1,2),(2,2),(2,2).
            getProgressListener()?.invoke(files.size,total);
        }
        release()
        return this
    }

    override fun attachToJob(job: PrintJob): PdfContentRender {
        // Replaces the job's existing files with one upload per rendered page.
        job.readFiles().clear()
        files.forEach {
            job.readFiles().add(
                JobFileUpload()
                    .attachJob(job,it)
            );
        }
        return this
    }
}
