/*
 * Stores a tracker row in the Room table "tracker" and lets it travel in a Parcel or by Java
 * serialization. The nested DAO finds a row by key and inserts with REPLACE, so a second insert
 * with the same key overwrites the first. Parceling writes and reads the four fields in one fixed
 * order.
 */
package app.dao

import android.os.Parcel
import android.os.Parcelable
import androidx.room.Dao
import androidx.room.Entity
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.PrimaryKey
import java.io.Serializable

@Entity(tableName = "tracker")
data class Tracker(@PrimaryKey @JvmField var key: String = "", @JvmField var type: Int = 0, @JvmField var feedback: String, @JvmField var state: Int = 0) : Parcelable, Serializable {

    /**
     * Maps productId to key, orderId to feedback and status to state, while type keeps its default
     * 0.
     */
    constructor(productId: String, status: Int, orderId: String) : this(key = productId, feedback = orderId, state = status)

    @Dao
    interface TrackerDao {
        @androidx.room.Query("SELECT * FROM tracker WHERE `key`=:key")
        fun findByKey(key: String): Tracker?

        @Insert(onConflict = OnConflictStrategy.REPLACE)
        fun insertTracker(tracker: Tracker): Long
    }

    /**
     * The order must match createFromParcel: key, type, feedback, state.
     */
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(key)
        parcel.writeInt(type)
        parcel.writeString(feedback)
        parcel.writeInt(state)
    }

    override fun describeContents(): Int = 0

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is Tracker) return false
        return key == other.key &&
                type == other.type &&
                feedback == other.feedback &&
                state == other.state
    }

    /**
     * Mixes the same four fields that equals compares, with multiplier 31, so equal trackers hash
     * equal.
     */
    override fun hashCode(): Int {
        var result = key.hashCode()
        result = 31 * result + type
        result = 31 * result + feedback.hashCode()
        result = 31 * result + state
        return result
    }

    companion object CREATOR : Parcelable.Creator<Tracker> {
        override fun createFromParcel(parcel: Parcel): Tracker {
            return Tracker(
                parcel.readString()!!,
                parcel.readInt(),
                parcel.readString()!!,
                parcel.readInt()
            )
        }

        override fun newArray(size: Int): Array<Tracker?> {
            return arrayOfNulls(size)
        }
    }
}
