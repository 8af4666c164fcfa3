/*
 * Stores Airlaunch categories in Room with a per-row isSelected flag that select and selectAll
 * update.
 */
package com.alletia.mobappi.datamanager.room.airlaunch.model

import androidx.lifecycle.LiveData
import androidx.room.*

@Entity
data class AirlaunchCategory(@PrimaryKey val id: Int, val strTitle: String, val isSelected: Boolean)

@Dao
abstract class AirlaunchCategoryDao {

  @Query("SELECT * FROM AirlaunchCategory")
  abstract fun getAll(): LiveData<List<AirlaunchCategory>>

  @Query("UPDATE AirlaunchCategory SET isSelected = :selected WHERE id = :id")
  abstract fun select(id: Int, selected: Boolean)

  @Query("UPDATE AirlaunchCategory SET isSelected = :selected")
  abstract fun selectAll(selected: Boolean)

  @Query("SELECT id FROM AirlaunchCategory WHERE isSelected")
  abstract fun selectedIds(): List<Int>

  @Query("DELETE FROM AirlaunchCategory")
  abstract fun deleteAll()

  @Insert
  abstract fun insert(items: List<AirlaunchCategory>)

  @Transaction
  open fun refresh(items: List<AirlaunchCategory>) {
    val selected = selectedIds()
    deleteAll()
    insert(items.map { it.copy(isSelected = it.id in selected) })
  }
}

@Database(entities = [AirlaunchCategory::class], version = 1, exportSchema = false)
abstract class AirlaunchDatabase : RoomDatabase() {
  abstract fun categoryDao(): AirlaunchCategoryDao
}
