/*
 * Converts a profile response to a PrintProfile. When the office for ouid is found, the profile is
 * linked to it and either replaces an equal entry in the office's profiles or is appended, and
 * then the office is saved.
 */
package com.zensator.teamprinter.repository.local

import com.zensator.teamprinter.data.models.PrintProfile
import com.zensator.teamprinter.data.utils.DbUtils
import com.zensator.teamprinter.repository.AbsRepository
import com.zensator.teamprinter.rest.response.ProfileResponse
import com.zensator.teamprinter.rest.response.YResponse
import retrofit2.Response

abstract class ProfileLocalRepository : AbsRepository(){

    fun saveProfile(ouid : String?, response: Response<YResponse<ProfileResponse>>) : PrintProfile?{
        // checkResponse runs before the office lookup, so a rejected response never touches the
        // database.
        checkResponse(response)
        val profile = response.body()
            ?.body
            ?.toPrintProfile()

        val office = DbUtils.instance
            .findOffice(ouid)

        // When no office matches ouid, or the response holds no profile, nothing is saved, but the
        // profile is still returned.
        office?.takeIf { profile != null }?.let {
            profile?.let { profile ->
                profile.assignOffice(it)
            }

            // indexOf relies on the profile's equals, so a matching entry is replaced in place
            // instead of being added twice.
            val index = it.profiles.indexOf(profile)
            if (index >= 0)
                it.profiles.set(index, profile)
            else
                it.profiles.add(profile)

            // Only the office is saved here, with the profile carried in its list.
            it.save()
        }

        return profile
    }
}
