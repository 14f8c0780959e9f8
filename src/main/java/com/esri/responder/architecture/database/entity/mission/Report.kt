/*
 * Holds a mission report record and converts it, together with its typed form answers, to and from
 * JSON text. Each Answer subclass carries one field name and a typed value. Answer's companion
 * turns a single answer into a JSON object tagged with a "type" string, and turns a list of
 * answers into a JSON array of those object strings. Report's companion nests that answer-list
 * string inside a flat report object, so deserializeReport must unwrap two layers of
 * string-encoded JSON. Writer and reader must agree on key names, on which values travel as
 * strings rather than numbers, and on comma-joined sets.
 */
package com.esri.responder.architecture.database.entity.mission

import com.esri.responder.architecture.database.entity.common.Location
import com.esri.responder.common.util.deserializeNumber
import com.esri.responder.common.util.serialize as serializeNumber
import java.time.Instant
import org.json.JSONArray
import org.json.JSONObject

/**
 * isStoredOnSever defaults to true here, but deserializeReport requires that key to be present as
 * a JSON boolean.
 */
data class Report(
  val id: String,
  val objectId: Long,
  val missionId: String,
  val reportFormId: String,
  val linkedTaskId: Long?,
  val answers: List<Answer>,
  val staleTime: Instant,
  val creatorUsername: String,
  val createdDate: Instant,
  val lastEditedUser: String? = null,
  val lastEditedDate: Instant? = null,
  val location: Location,
  val isStoredOnSever: Boolean = true,
) {
  /**
   * The base fieldName() throws, so each subclass must override it; all eight shown do, each
   * returning its own fieldName property.
   */
  sealed class Answer {
    // Every subclass is expected to supply its own field name
    open fun fieldName(): String {
      throw Exception("Get id not overwritten by subclass")
    }

    data class TextAnswer(
        val fieldName: String,
        val answer: String): Answer(){

      override fun fieldName(): String {
        return fieldName
      }

    }

    /**
     * Attachments are kept as a set, so duplicates collapse; serialize writes them comma-joined.
     */
    data class ImageAnswer(
        val fieldName: String,
        val attachments: Set<String>): Answer(){

      override fun fieldName(): String {
        return fieldName
      }

    }

    /**
     * The answer is held as the general Number type and written as a string through the imported
     * serializeNumber, so reading it back goes through deserializeNumber on a string.
     */
    data class NumberAnswer(
        val fieldName: String,
        val answer: Number): Answer() {

      override fun fieldName(): String {
        return fieldName
      }

    }

    data class SingleChoiceAnswer(
        val fieldName: String,
        val answer: String): Answer(){

      override fun fieldName(): String {
        return fieldName
      }

    }

    data class MultipleChoiceAnswer(
        val fieldName: String,
        val answer: Set<String>): Answer(){

      override fun fieldName(): String {
        return fieldName
      }

    }

    data class DropDownAnswer(
        val fieldName: String,
        val answer: String): Answer(){

      override fun fieldName(): String = fieldName

    }

    data class DateTimeAnswer(
        val fieldName: String,
        val answer: Instant): Answer(){

      override fun fieldName(): String {
        return fieldName
      }

    }

    /**
     * Also receives any unrecognised type tag during deserialize, with its value kept as text.
     */
    data class UnknownAnswer(
        val fieldName: String,
        val answer: String): Answer(){

      override fun fieldName(): String {
        return fieldName
      }

    }

    companion object {

      /**
       * Each answer is first serialized to its own JSON string, and those strings, not nested
       * objects, become the array elements; deserializeAnswerList reads them back with getString,
       * so both sides must keep this encoding.
       */
      fun List<Answer>.serialize(): String {
        val jsonArray = JSONArray()
        forEach { jsonArray.put(it.serialize()) }
        return jsonArray.toString()
      }

      /**
       * An empty array "[]" yields an empty list and array order is preserved; any malformed
       * element throws, so one bad answer fails the whole list.
       */
      fun String.deserializeAnswerList(): List<Answer> {
        val jsonArray = JSONArray(this)
        val result = mutableListOf<Answer>()
        (0 until jsonArray.length()).forEach {
          val json = jsonArray.getString(it)
          result.add(json.deserialize())
        }
        return result
      }

      fun Answer.serialize(): String {
        val answer = this
        return JSONObject().also {
          // Every subclass needs a branch here and a matching tag in deserialize; a tag that
          // deserialize does not list comes back as UnknownAnswer.
          when(answer){

            is TextAnswer -> {
              it.put("type", "TextAnswer")
              it.put("fieldName", answer.fieldName())
              it.put("answer", answer.answer)
            }
            is ImageAnswer -> {
              it.put("type", "ImageAnswer")
              it.put("fieldName", answer.fieldName())
              // Example: attachments {"a","b"} are written as "a,b", and an empty set is written
              // as "".
              it.put("attachments", answer.attachments.joinToString(","))
            }
            is NumberAnswer -> {
              it.put("type", "NumberAnswer")
              it.put("fieldName", answer.fieldName())
              it.put("answer", answer.answer.serializeNumber())
            }
            is SingleChoiceAnswer -> {
              it.put("type", "SingleChoiceAnswer")
              it.put("fieldName", answer.fieldName())
              it.put("answer", answer.answer)
            }
            is MultipleChoiceAnswer -> {
              it.put("type", "MultipleChoiceAnswer")
              it.put("fieldName", answer.fieldName())
              it.put("answer", answer.answer.joinToString(","))
            }
            is DropDownAnswer -> {
              it.put("type", "DropDownAnswer")
              it.put("fieldName", answer.fieldName())
              it.put("answer", answer.answer)
            }
            is DateTimeAnswer -> {
              it.put("type", "DateTimeAnswer")
              it.put("fieldName", answer.fieldName())
              // Stored as a JSON number of epoch milliseconds, not a string, and read back with a
              // Long cast.
              it.put("answer", answer.answer.toEpochMilli())
            }
            is UnknownAnswer -> {
              it.put("type", "UnknownAnswer")
              it.put("fieldName", answer.fieldName())
              it.put("answer", answer.answer)
            }
          }
        }
          .toString()
      }

      fun String.deserialize(): Answer {
        val jsonObject = JSONObject(this)
        // get throws JSONException when "type" is missing; a present tag that matches no branch
        // falls to else.
        return when(jsonObject.get("type")){
          "TextAnswer" -> {
            val fieldName = jsonObject.get("fieldName") as String
            val answer = jsonObject.get("answer") as String
            TextAnswer(fieldName, answer)
          }
          "ImageAnswer" -> {
            val attachments = jsonObject.get("attachments") as String
            val fieldName = jsonObject.get("fieldName") as String
            // The isNotEmpty check is needed because splitting "" on a comma gives a one-element
            // list holding "", which would turn an empty set into {""}.
            val set = if (attachments.isNotEmpty()) attachments.split(",").toSet()
                      else emptySet()
            ImageAnswer(fieldName, set)
          }
          "NumberAnswer" -> {
            val fieldName = jsonObject.get("fieldName") as String
            val number = (jsonObject.get("answer") as String).deserializeNumber()
            NumberAnswer(fieldName, number)
          }
          "SingleChoiceAnswer" -> {
            val fieldName = jsonObject.get("fieldName") as String
            val answer = jsonObject.get("answer") as String
            SingleChoiceAnswer(fieldName, answer)
          }
          "MultipleChoiceAnswer" -> {
            val answer = jsonObject.get("answer") as String
            val fieldName = jsonObject.get("fieldName") as String
            // Same empty-string guard as ImageAnswer; "x,y" becomes {"x","y"} and "" becomes the
            // empty set.
            val set = if (answer.isNotEmpty()) answer.split(",").toSet()
                      else emptySet()
            MultipleChoiceAnswer(fieldName, set)
          }
          "DropDownAnswer" -> {
            val fieldName = jsonObject.get("fieldName") as String
            val answer = jsonObject.get("answer") as String
            DropDownAnswer(fieldName, answer)
          }
          "DateTimeAnswer" -> {
            val fieldName = jsonObject.get("fieldName") as String
            val answer = jsonObject.get("answer") as Long
            DateTimeAnswer(fieldName, Instant.ofEpochMilli(answer))
          }
          "UnknownAnswer" -> {
            val fieldName = jsonObject.get("fieldName") as String
            // toString accepts any JSON value type here, unlike the casts in the other branches,
            // which throw ClassCastException on a mismatched type.
            val answer = jsonObject.get("answer").toString()
            UnknownAnswer(fieldName, answer)
          }
          else -> {
            val fieldName = jsonObject.get("fieldName") as String
            // An unrecognised type tag is kept as an UnknownAnswer rather than failing, though
            // fieldName and answer must still be present or get throws.
            val answer = jsonObject.get("answer").toString()
            UnknownAnswer(fieldName, answer)
          }

        }
      }
    }
  }

  companion object {
    fun String.deserializeReport(): Report {
      val jsonObject = JSONObject(this)
      // Latitude, longitude and objectId are stored as strings by serialize, so they are cast to
      // String and parsed; a JSON number under these keys would fail the cast.
      val locationLat = (jsonObject.get("locationLat") as String).toDouble()
      val locationLon = (jsonObject.get("locationLon") as String).toDouble()
      // The key includes the question mark, matching serialize; it is absent when altitude was
      // null because putting a null value removes the key in org.json.
      val locationAlt = if (jsonObject.has("locationAlt?")) {
        (jsonObject.get("locationAlt?") as String).toDouble() }
        else null
      // Arguments are passed as longitude, latitude, altitude, in that order.
      val location = Location(locationLon, locationLat, locationAlt)

      val id = jsonObject.get("id") as String
      val objectId = (jsonObject.get("objectId") as String).toLong()
      val missionId = jsonObject.get("missionId") as String
      val reportFormId = jsonObject.get("reportFormId") as String
      // linkedTaskId is written as a string or left out when null; a present value that is not a
      // string also reads as null through the safe cast.
      val linkedTaskId = if (jsonObject.has("linkedTaskId")){
        (jsonObject.get("linkedTaskId") as? String)?.toLong()
      } else null
      // with(Answer) brings the companion's extension functions into scope; the stored value is
      // itself a JSON array string, not an embedded array.
      val answers = with(Answer) { (jsonObject.get("answers") as String).deserializeAnswerList() }
      // staleTime and createdDate are required epoch-millisecond numbers, and get throws if either
      // is missing.
      val staleTime = Instant.ofEpochMilli(jsonObject.get("staleTime") as Long)
      val creatorUsername = jsonObject.get("creatorUsername") as String
      val createdDate = Instant.ofEpochMilli(jsonObject.get("createdDate") as Long)
      // opt returns null for a missing key, and the safe casts turn missing or mistyped values
      // into null, matching the nullable fields.
      val lastEditedUser = jsonObject.opt("lastEditedUser") as? String
      val lastEditedDate = (jsonObject.opt("lastEditedDate") as? Long)?.let {
        Instant.ofEpochMilli(it) }
      val isStoredOnSever = jsonObject.get("isStoredOnSever") as Boolean
      
      return Report(
          id = id,
          objectId = objectId,
          missionId = missionId,
          reportFormId = reportFormId,
          linkedTaskId = linkedTaskId,
          answers = answers,
          staleTime = staleTime,
          creatorUsername = creatorUsername,
          createdDate = createdDate,
          lastEditedUser = lastEditedUser,
          lastEditedDate = lastEditedDate,
          location = location,
          isStoredOnSever = isStoredOnSever
      )
    }

    /**
     * Mirrors deserializeReport key for key, so any key renamed or retyped here must change there
     * too; null linkedTaskId, lastEditedUser, lastEditedDate or altitude drops the key instead of
     * writing JSON null.
     */
    fun Report.serialize(): String {
      val report = this
      return JSONObject().also {
        it.put("id", report.id)
        // Example: objectId 42 is written as the string "42", and deserializeReport parses it back
        // with toLong.
        it.put("objectId", report.objectId.toString())
        it.put("missionId", report.missionId)
        it.put("reportFormId", report.reportFormId)
        it.put("linkedTaskId", report.linkedTaskId?.toString())
        it.put("answers", with(Answer) { report.answers.serialize() })
        it.put("staleTime", report.staleTime.toEpochMilli())
        it.put("creatorUsername", report.creatorUsername)
        it.put("createdDate", report.createdDate.toEpochMilli())
        it.put("lastEditedUser", report.lastEditedUser)
        it.put("lastEditedDate", report.lastEditedDate?.toEpochMilli())
        it.put("locationLat", report.location.latitude.toString())
        it.put("locationLon", report.location.longitude.toString())
        it.put("locationAlt?", report.location.altitude?.toString())
        it.put("isStoredOnSever", report.isStoredOnSever)
      }.toString()
    }
  }

}
