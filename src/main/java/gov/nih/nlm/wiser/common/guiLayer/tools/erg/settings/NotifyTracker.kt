package gov.nih.nlm.wiser.common.guiLayer.tools.erg.settings

import android.content.Context
import android.util.Log

import com.google.gson.GsonBuilder
import com.google.gson.JsonDeserializationContext
import com.google.gson.JsonDeserializer
import com.google.gson.JsonElement
import com.google.gson.JsonParseException
import com.google.gson.reflect.TypeToken

import gov.nih.nlm.wiser.referenceEngine.data.ReferenceTopic
import gov.nih.nlm.wiser.referenceEngine.data.ReferenceTopicType

import java.lang.reflect.Type

/**
 * Tracks which topics of one what's-new topic type the user has read, persisting the read set in
 * shared preferences under a key derived from that type.
 */
class NotifyTracker(var context: Context, whatsNewTopicType: ReferenceTopicType) {
  /**
   * Convenience method that checks whether all of the Notification topics have been read by the user.
   */
  fun allTopicsRead(): Boolean {
    // Returns true for an empty topic list, so no topics means nothing unread.
    for (notTopic in notifyTopics) {
      if (!topicRead(notTopic)) {
        return false
      }
    }
    return true
  }

  /**
   * Query whether a given notification topic has been read or not
   *
   * @param topic - notification topic
   * @return true if it has been read, and false if not.
   */
  fun topicRead(topic: ReferenceTopic): Boolean {
    // Relies on ReferenceTopic equality and hashing, since restored topics are new objects rather
    // than those from notifyTopics.
    return readTopics.contains(topic)
  }

  /**
   * Mark all topics as being read
   */
  fun markAllRead() {
    for (notTopic in notifyTopics) {
      changeReadState(notTopic, true)
    }
  }

  /**
   * Mark all topics as being unread
   */
  fun markAllUnread() {
    for (notTopic in notifyTopics) {
      changeReadState(notTopic, false)
    }
  }

  /**
   * Mark an individual notify topic as read - used when the user views documents that are tagged with the individual notification topic.
   *
   * @param topic - notify topic.
   */
  fun markRead(topic: ReferenceTopic) {
    changeReadState(topic, true)
  }

  // Change the read status for an individual topic, then persist the read set.
  fun changeReadState(topic: ReferenceTopic, isRead: Boolean) {
    // Adding an already read topic or removing an unread one leaves the set unchanged, but the set
    // is still saved.
    if (isRead) {
      readTopics.add(topic)
    } else {
      readTopics.remove(topic)
    }

    // Save until next time
    save()
  }

  // Save the read state persistently on the device.
  private fun save() {
    // The whole read set is written on every change, replacing the previous stored value.
    val keyStr = GsonBuilder().create().toJson(readTopics, readTopicsType)
    val sp = context.getSharedPreferences(PREFERENCES_KEY, Context.MODE_PRIVATE)
    val ed = sp.edit()
    ed.putString(NOTIFY_KEY, keyStr)
    // commit() writes synchronously, so the saved state is on disk before this returns.
    ed.commit()
  }

  /**
   * Refresh the read topics state from the persistence store on the local device.
   */
  fun refresh(context: Context) {
    // If the stored read state can't be decoded it gets recreated, which marks all old notifications unread again.
    try {
      val sp = context.getSharedPreferences(PREFERENCES_KEY, Context.MODE_PRIVATE)
      val keyStr = sp.getString(NOTIFY_KEY, null)
      // With no stored value the current readTopics stays as it is, so the first run starts with
      // nothing read.
      if (keyStr != null) {
        val builder = GsonBuilder()
        builder.registerTypeAdapter(readTopicsType, deserializer)
        val gson = builder.create()
        // The registered deserializer builds each element through ReferenceTopic.deserialize
        // instead of Gson reflection.
        readTopics = gson.fromJson(keyStr, readTopicsType)
      }
    } catch (ex: Exception) {
      Log.e(javaClass.simpleName, "Could not restore read notification topics.  Resetting.", ex)
      // The stored value is overwritten with an empty set, so the decode error is not repeated on
      // the next refresh.
      readTopics = HashSet()
      save()
    }
  }

  /**
   * Get a list of all of the notify topics
   *
   * @return list of notification topics.
   */
  val notifyTopics: List<ReferenceTopic> by lazy {
    // Loaded once on first access, so topics added later are not seen by this tracker instance.
    ReferenceTopic.findRootTopicsOrderByDate(whatsNewTopicType)
  }

  // The currently saved bundle of notifications that have been read
  var readTopics = HashSet<ReferenceTopic>()

  // Type of object that we can get from Gson
  private val readTopicsType: Type = object : TypeToken<HashSet<ReferenceTopic>>() {

  }.getType()

  // Key for storing persistent settings
  private val NOTIFY_KEY: String

  init {
    // The WISER type keeps the bare key and every other type is prefixed with its name, e.g.
    // "ergWhatsNew_readNotifications" for the ERG type.
    NOTIFY_KEY = (if ((whatsNewTopicType != WISER_WHATS_NEW_REFERENCE_TOPIC_TYPE)) whatsNewTopicType.name + "_" else "") + BASE_NOTIFY_KEY

    // Restore the read topics.
    refresh(context)
  }

  companion object {
    private const val PREFERENCES_KEY = "preferences"
    private const val BASE_NOTIFY_KEY = "readNotifications"

    // Always use these when wanting to get the what's new types
    val WISER_WHATS_NEW_REFERENCE_TOPIC_TYPE: ReferenceTopicType by lazy {
      ReferenceTopicType.find("whatsNew")!!
    }
    val ERG_WHATS_NEW_REFERENCE_TOPIC_TYPE: ReferenceTopicType by lazy {
      ReferenceTopicType.find("ergWhatsNew")!!
    }

    // Deserializer for HashSet<ReferenceTopic> from Gson; each element is parsed through ReferenceTopic.deserialize.
    val deserializer: JsonDeserializer<HashSet<ReferenceTopic?>?> = object : JsonDeserializer<HashSet<ReferenceTopic?>?> {
      override fun deserialize(json: JsonElement, typeOfT: Type, context: JsonDeserializationContext): HashSet<ReferenceTopic?>? {
        // asJsonArray throws for non-array input, which refresh catches and handles by resetting
        // the read set.
        val jsonContentArrayObj = json.asJsonArray
        if (jsonContentArrayObj != null) {
          // Elements that deserialize to equal topics collapse into one set entry.
          val result = jsonContentArrayObj.map<JsonElement, ReferenceTopic?> { element -> ReferenceTopic.deserialize(element.toString()) }.toHashSet()

          return result
        } else {
          // Not a JSON array
          throw JsonParseException("Unable to deserialize notify tracker from JSON:\n" + json)
        }
      }
    }
  }
}
