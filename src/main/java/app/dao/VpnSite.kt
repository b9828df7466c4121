/*
 * Describes a VPN server site that Gson can fill from JSON, Android can pass as a Parcelable and
 * Room can store through the nested dao. writeToParcel and SiteCreator must handle the ten fields
 * in the same order and types. toSvip derives a VIP copy, and isFree merges the free flag with the
 * numeric status.
 */
package app.dao

import android.os.Parcel
import android.os.Parcelable
import androidx.room.Dao
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query
import com.google.gson.annotations.SerializedName
import java.io.Serializable

data class VpnSite(
        @SerializedName("id")
        @JvmField var id: Long = 0,
        @SerializedName("region")
        @JvmField var region: String = "", @SerializedName("name")
        @JvmField var name: String = "",
        @JvmField var sId: Long = -1, @JvmField var version: String = "",
        @SerializedName("icon")
        @JvmField var icon: String = "", @SerializedName("rate")
        var rate: Int = 0, @SerializedName("free_status")
        @JvmField var status: Int = 0,
        var free: Boolean = false,
        var isSvip: Boolean = false

    ) :
    Parcelable, Serializable {

    /**
     * True when free is set or status is 1; e.g. free false with status 1 gives true.
     */
    val isFree: Boolean get() = this.free || this.status == 1

    /**
     * Booleans go out as ints 1 or 0 and are read back by comparing with 0.
     */
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeLong(id)
        parcel.writeString(region)
        parcel.writeString(name)
        parcel.writeLong(sId)
        parcel.writeString(version)
        parcel.writeString(icon)
        parcel.writeInt(rate)
        parcel.writeInt(status)
        parcel.writeInt(if (free) 1 else 0)
        parcel.writeInt(if (isSvip) 1 else 0)
    }

    override fun describeContents(): Int {
        return 0
    }

    class SiteCreator : Parcelable.Creator<VpnSite> {

        override fun createFromParcel(parcel: Parcel): VpnSite {
            // Positional arguments follow the constructor order, matching the write order above;
            // reordering either side mixes up fields.
            return VpnSite(
                parcel.readLong(),
                parcel.readString()!!,
                parcel.readString()!!,
                parcel.readLong(),
                parcel.readString()!!,
                parcel.readString()!!,
                parcel.readInt(),
                parcel.readInt(),
                parcel.readInt() != 0,
                parcel.readInt() != 0
            )
        }

        override fun newArray(size: Int): Array<VpnSite?> {
            return arrayOfNulls(size)
        }
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<VpnSite> = SiteCreator()
    }

    fun toSvip() : VpnSite {
        // Shifts id by 1000 so the copy differs from the original, e.g. id 5 becomes 1005 with
        // isSvip true.
        // The VIP form is never a free site.
        return this.copy(id = id + 1000, isSvip = true, free = false, status = 0)
    }

    @Dao
    interface VpnSiteDao {
        @Query("DELETE FROM VpnSite")
        fun deleteAll(): Int

        /**
         * On a conflict the new row replaces the old one; the result holds one row id per inserted
         * site.
         */
        @Insert(onConflict = OnConflictStrategy.REPLACE)
        fun insertAll(sites: List<VpnSite>): Array<Long>

        @Query("SELECT * FROM VpnSite")
        fun getAll(): List<VpnSite>
    }
}
