/*
 * FeedBack is one user feedback entry, stored as a Room row and passed between Android components
 * as a Parcelable. toJson merges the row's metadata into the JSON object held in content to build
 * the outgoing payload. The nested DAO lists, inserts and deletes rows by pId. The grade default
 * is read from FeedBackManager.defaultGrade each time a FeedBack is built without a grade, so
 * changing that field affects later rows only.
 */
package app.dao

import android.os.Parcel
import android.os.Parcelable
import androidx.room.Dao
import androidx.room.Entity
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.PrimaryKey
import androidx.room.Query
import app.hosts.DeviceInfo
import org.json.JSONObject
import java.io.Serializable
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

/**
 * A pId of 0 lets Room assign the id on insert.
 */
@Entity(tableName = "FeedBack")
data class FeedBack(
    @PrimaryKey(autoGenerate = true) @JvmField var pId: Long = 0L,
    @JvmField var date: Long,
    @JvmField var type: Int,
    @JvmField var channel: String,
    @JvmField var content: String,
    @JvmField var version: String,
    @JvmField var grade: Int = FeedBackManager.defaultGrade
) : Parcelable, Serializable {

    /**
     * 转换为JSON对象
     */
    fun toJson(): JSONObject? {
        return try {
            // content must be a JSON object. If it does not parse, or a put fails, toJson returns
            // null instead of throwing. The keys below overwrite same-named keys already in
            // content.
            JSONObject(content).apply {
                // date holds epoch milliseconds and is formatted in the device's default time
                // zone, so the same row can yield different strings on different devices.
                put(
                    "date",
                    SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.ENGLISH)
                        .format(Date(date))
                )
                put("unique_id", DeviceInfo.DeviceIdProvider.getAndroidId())
                put("fb_type", type)
                put("channel", channel)
                put("version", version)
                put("grade", grade)
            }
        } catch (e: Exception) {
            null
        }
    }

    /**
     * Write order must match the constructor argument order read in createFromParcel.
     */
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeLong(pId)
        parcel.writeLong(date)
        parcel.writeInt(type)
        parcel.writeString(channel)
        parcel.writeString(content)
        parcel.writeString(version)
        parcel.writeInt(grade)
    }

    override fun describeContents(): Int = 0

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is FeedBack) return false
        // pId is compared too, so an unsaved copy with pId 0 is not equal to its stored row.
        return pId == other.pId &&
                date == other.date &&
                type == other.type &&
                channel == other.channel &&
                content == other.content &&
                version == other.version &&
                grade == other.grade
    }

    /**
     * Every field used in equals goes into the hash, each step multiplying by 31, so equal rows
     * always hash alike.
     */
    override fun hashCode(): Int {
        var result = pId.hashCode()
        result = 31 * result + date.hashCode()
        result = 31 * result + type
        result = 31 * result + channel.hashCode()
        result = 31 * result + content.hashCode()
        result = 31 * result + version.hashCode()
        result = 31 * result + grade
        return result
    }

    companion object CREATOR : Parcelable.Creator<FeedBack> {
        override fun createFromParcel(parcel: Parcel): FeedBack {
            // Arguments are read in constructor order: pId, date, type, channel, content, version,
            // grade. The !! throws if the parcel holds a null string at that position.
            return FeedBack(
                parcel.readLong(),
                parcel.readLong(),
                parcel.readInt(),
                parcel.readString()!!,
                parcel.readString()!!,
                parcel.readString()!!,
                parcel.readInt()
            )
        }

        override fun newArray(size: Int): Array<FeedBack?> {
            return arrayOfNulls(size)
        }
    }

    @Dao
    interface FeedBackDao {
        /**
         * With no ORDER BY, row order is whatever SQLite returns.
         */
        @Query("SELECT * FROM FeedBack")
        fun getAll(): List<FeedBack>

        /**
         * REPLACE makes an insert with an existing pId overwrite that row. The returned Long is
         * the row id.
         */
        @Insert(onConflict = OnConflictStrategy.REPLACE)
        fun insertFeedBack(feedBack: FeedBack): Long

        /**
         * Returns the number of rows deleted, which is 0 when no pId matches. SQLite table names
         * ignore case, so feedback names the FeedBack table.
         */
        @Query("DELETE FROM feedback WHERE `pId` = :feedBackId")
        fun deleteById(feedBackId: Long): Int
    }
}
