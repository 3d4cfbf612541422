/*
 * Turns office responses into Office objects. The list version keeps only offices that pass
 * isUsable and shifts any office whose point matches an earlier one, so no two returned offices
 * share coordinates. The usedPoints list carries the points already taken while one list is built.
 */
package com.zensator.teamprinter.repository.local

import com.zensator.teamprinter.data.models.Office
import com.zensator.teamprinter.repository.AbsRepository
import com.zensator.teamprinter.rest.response.OfficeResponse
import com.zensator.teamprinter.rest.response.YResponse
import com.google.android.gms.maps.model.LatLng
import retrofit2.Response

abstract class OfficeLocalRepository : AbsRepository(){

    // nudges the office's coordinates until its point is not in usedPoints yet
    fun ensureUniqueLocation(office : Office,
                             usedPoints : MutableList<LatLng>){
        // LatLng compares latitude and longitude exactly, so only identical points count as taken.
        val latLng = LatLng(office.latitude, office.longitude)
        if (!usedPoints.contains(latLng)){
            usedPoints.add(latLng)
        }else{
            // Example: two offices at (52.0, 4.0) keep the first there and move the second to
            // about (52.000001, 4.000001); a third moves two steps.
            office.latitude = office.latitude + 0.000001
            office.longitude = office.longitude + 0.000001

            // Each step is one recursive call, so depth grows with the number of offices already
            // stacked at the point.
            ensureUniqueLocation(office, usedPoints)
        }
    }
    fun extractOffice(response : Response<YResponse<OfficeResponse>>) : Office {
        checkResponse(response)
        // A missing body or inner body makes the cast of null fail with an exception instead of
        // returning null.
        return response.body()?.body?.toOffice()?.save() as Office
    }

    fun extractOffices(response: Response<YResponse<List<OfficeResponse>>>) : List<Office>{
        checkResponse(response)

        val list = mutableListOf<Office>()

        val usedPoints = mutableListOf<LatLng>()
        // A null body yields an empty list.
        response.body()?.body
            ?.filter { it.isUsable() }
            ?.forEach {
                val office = it.toOffice()
                ensureUniqueLocation(office, usedPoints)

                list.add(office)
            }

        return list
    }
}
