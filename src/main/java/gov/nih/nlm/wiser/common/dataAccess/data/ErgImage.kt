/*
 * Describes one ERG image of a given type by database id and file name, with its size, title, text
 * and guide page metadata, and loads its pixel data only when asked. Companion functions list the
 * images of a type through ErgImageDAO. The image bytes are fetched lazily by dbId, and loadBitmap
 * decodes them and resizes them to a requested width or height. Gson skips the transient fields
 * and the lazy delegates. The Deserializer maps a file name back to a stored record, and when that
 * fails it logs and returns null instead of throwing.
 */
package gov.nih.nlm.wiser.common.dataAccess.data

import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.util.Log
import com.google.gson.Gson
import com.google.gson.JsonDeserializationContext
import com.google.gson.JsonDeserializer
import com.google.gson.JsonElement
import gov.nih.nlm.utility.VersionedSerializationKey
import gov.nih.nlm.utility.VersionedSerializationKeySet
import gov.nih.nlm.utility.dataAccess.data.Version
import gov.nih.nlm.utility.dataAccess.ext.get
import gov.nih.nlm.utility.dataAccess.util.DataAccessException
import gov.nih.nlm.wiser.common.dataAccess.dao.ErgImageDAO
import java.lang.reflect.Type
import java.util.NoSuchElementException

class ErgImage(val dbId: Int,
               private val fileName: String,
               @Transient
               val imageType: ErgImageType,
               @Transient
               val guidePageNumber1: Int?,
               @Transient
               val guidePageNumber2: Int?,
               @Transient
               val imageWidth: Int,
               @Transient
               val imageHeight: Int,
               @Transient
               val title: String,
               @Transient
               val text: String?,
               @Transient
               val searchValueId: Int?) {


    companion object {
        /**
         * Pairs each field name with a Version; the get extension uses this set to read the file
         * name from JSON.
         */
        private val FILE_NAME_FIELD = VersionedSerializationKeySet(arrayListOf(VersionedSerializationKey("fileName", Version("6.0.197")), VersionedSerializationKey("mFilename", Version("6.0.0"))))

        fun findImages(type: ErgImageType) : List<ErgImage> {
            return ErgImageDAO().findImages(type)
        }


        @Throws(DataAccessException::class)
        fun findIndexedImages(type: ErgImageType) : List<ErgImage> {
            return ErgImageDAO().findIndexedImages(type)
        }
    }

    /**
     * dimensionVal is the target size in pixels along the scaleTo side, and loadBitmap derives the
     * other side so that the aspect ratio is kept.
     */
    class ScaleDim(val dimensionVal: Int, val scaleTo: Dimension)

    class Deserializer : JsonDeserializer<ErgImage> {
        override fun deserialize(json: JsonElement?, typeOfT: Type?, context: JsonDeserializationContext?): ErgImage? {
            var record: ErgImage? = null

            val jsonObject = json?.asJsonObject
            if (jsonObject != null) {
                val fileName = jsonObject.get(FILE_NAME_FIELD)?.asString
                if (fileName != null) {
                    record = ErgImageDAO().retrieve(fileName)
                }
            }
            // Unlike the IED deserializers, this one only logs, so callers receive null for a
            // missing or unknown file name.
            if (record == null) {
                Log.e(javaClass.toString(), "Cannot deserialize ERG image: " + json?.asJsonObject)
            }
            return record
        }
    }

    enum class Dimension {
        Width,
        Height
    }

    @delegate:Transient
    val hasGuidePageNumber2 : Boolean by lazy { guidePageNumber2 != null }

    fun loadBitmap(dim: ScaleDim) : Bitmap? {
        val imageData = image ?: return null

        // Read only the image bounds to get its original size
        val opts = BitmapFactory.Options()
        // A bounds-only decode fills outWidth and outHeight without allocating pixels, which gives
        // the original size for the scale calculation.
        opts.inJustDecodeBounds = true
        BitmapFactory.decodeByteArray(imageData, 0, imageData.size, opts)

        // Calculate scale and new image size
        var scale: Double = 1.0
        var newWidth: Int = 0
        var newHeight: Int = 0

        // Example: an 800x600 image with ScaleDim(200, Width) gives a scale of 4.0 and a 200x150
        // result; with ScaleDim(300, Height) the scale is 2.0 and the result is 400x300.
        when (dim.scaleTo) {
            Dimension.Width -> {
                scale = opts.outWidth.toDouble() / dim.dimensionVal
                newWidth = dim.dimensionVal
                newHeight = (opts.outHeight / scale).toInt()
            }

            Dimension.Height -> {
                scale = opts.outHeight.toDouble() / dim.dimensionVal
                newWidth = (opts.outWidth / scale).toInt()
                newHeight = dim.dimensionVal
            }
        }

        val options = BitmapFactory.Options()
        // The truncated scale acts as a subsampling factor, so the first full decode is already
        // smaller. When upscaling, a scale below 1 becomes 0, which the decoder treats as no
        // subsampling.
        options.inSampleSize = scale.toInt()
        val unmodifiableBitmap = BitmapFactory.decodeByteArray(imageData, 0, imageData.size, options)
        // The decoded image is copied into a mutable ARGB_8888 bitmap before the exact, filtered
        // resize to newWidth by newHeight.
        val modifiableBitmap = unmodifiableBitmap.copy(Bitmap.Config.ARGB_8888, true)
        val bitmap = Bitmap.createScaledBitmap(modifiableBitmap, newWidth, newHeight, true)

        // The intermediate copy is freed right away, and only the scaled bitmap is handed back.
        modifiableBitmap.recycle()

        return bitmap
    }

    /**
     * The bytes are fetched from the DAO on first access and cached for the life of the object; a
     * null result makes loadBitmap return null.
     */
    @delegate:Transient
    val image: ByteArray? by lazy { ErgImageDAO().retrieveImageData(dbId) }

    enum class ErgImageType(val dbId: Int) {
        Placard(1),
        Rail(2),
        Road(3);

        /**
         * Gson writes an enum as its constant name, so Rail becomes the JSON string "Rail", which
         * deserialize reads back.
         */
        fun serialize() : String {
            return Gson().toJson(this)
        }

        companion object {
            /**
             * Does a linear search of the constants by database id; an id such as 4 matches none
             * of them and throws NoSuchElementException.
             */
            fun valueOf(dbId: Int): ErgImageType {
                for (type in ErgImageType.values()) {
                    if (type.dbId == dbId)
                        return type
                }
                throw NoSuchElementException("Array contains no element matching the predicate.")
            }

            fun deserialize(json: String) : ErgImageType {
                return Gson().fromJson(json, ErgImageType::class.java)
            }
        }
    }
}
