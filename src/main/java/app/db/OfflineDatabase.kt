package app.db

import android.content.Context
import androidx.sqlite.db.SupportSQLiteDatabase
import androidx.sqlite.db.SupportSQLiteOpenHelper
import androidx.sqlite.db.framework.FrameworkSQLiteOpenHelperFactory

/**
 * The device's offline store (androidx.sqlite): the contents kept for offline use and, per course,
 * how many there are. A store of an older version is brought up to [VERSION] by [MIGRATIONS], in order.
 */
object OfflineDatabase {
    const val VERSION = 2
    const val NAME = "offline_downloads.db"

    /** 1 to 2: documents kept offline have a file name and their PDF rules. */
    val MIGRATIONS: List<Migration> = listOf(object : Migration(1, 2) {
        override fun migrate(db: SupportSQLiteDatabase) {
            db.execSQL("ALTER TABLE offline_downloads ADD COLUMN fileName TEXT")
            db.execSQL("ALTER TABLE offline_downloads ADD COLUMN allowOutSideAppPdfDownload INTEGER")
            db.execSQL("ALTER TABLE offline_downloads ADD COLUMN pdfEncrypted INTEGER")
        }
    })

    /** The version 1 tables. */
    fun createV1(db: SupportSQLiteDatabase) {
        db.execSQL("CREATE TABLE offline_downloads (id TEXT NOT NULL, courseId TEXT NOT NULL, name TEXT, description TEXT, " +
            "url TEXT, vidKey TEXT, contentType TEXT, duration INTEGER, courseName TEXT, expiryDate TEXT, " +
            "downloadStatus INTEGER NOT NULL DEFAULT 0, downloadId INTEGER, createdTimestamp INTEGER, updatedTimestamp INTEGER, " +
            "type INTEGER, position INTEGER, size INTEGER, state INTEGER, progress INTEGER, lastSeek INTEGER, PRIMARY KEY (courseId, id))")
        db.execSQL("CREATE TABLE offline_courses (courseId TEXT NOT NULL PRIMARY KEY, courseItemCount INTEGER, courseName TEXT, timeStamp INTEGER)")
    }

    /** Runs the migrations from [from] to [to]; a step with no migration is an error. */
    fun migrate(db: SupportSQLiteDatabase, from: Int, to: Int) {
        var version = from
        while (version < to) {
            val step = MIGRATIONS.firstOrNull { it.startVersion == version }
                ?: throw IllegalStateException("No migration from version $version")
            step.migrate(db)
            version = step.endVersion
        }
    }

    fun open(context: Context, name: String? = NAME): SupportSQLiteOpenHelper =
        FrameworkSQLiteOpenHelperFactory().create(
            SupportSQLiteOpenHelper.Configuration.builder(context).name(name).callback(object : SupportSQLiteOpenHelper.Callback(VERSION) {
                override fun onCreate(db: SupportSQLiteDatabase) {
                    createV1(db)
                    migrate(db, 1, VERSION)
                }

                override fun onUpgrade(db: SupportSQLiteDatabase, oldVersion: Int, newVersion: Int) = migrate(db, oldVersion, newVersion)
            }).build()
        )
}
