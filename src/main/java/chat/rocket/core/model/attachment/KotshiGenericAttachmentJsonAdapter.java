/*
 * Converts a GenericAttachment to and from a JSON object of eight keys. The nested user object
 * goes to a UserData adapter, and the uploadedAt value goes to a Long adapter tied to ISO8601Date;
 * both adapters are obtained from the Moshi instance in the constructor. Reading gathers each key
 * into a local that starts as null. Once the object is closed, id, userId and user are required,
 * and the other five fields may remain null.
 */
package chat.rocket.core.model.attachment;

import chat.rocket.common.internal.ISO8601Date;

import com.squareup.moshi.JsonAdapter;
import com.squareup.moshi.JsonReader;
import com.squareup.moshi.JsonWriter;
import com.squareup.moshi.Moshi;

import java.io.IOException;

import se.belnetra.kotshi.KotshiUtils;
import se.belnetra.kotshi.NamedJsonAdapter;

/**
 * JsonAdapter for {@link GenericAttachment}.
 */
public final class KotshiGenericAttachmentJsonAdapter extends NamedJsonAdapter<GenericAttachment> {
  /**
   * Index in this list is the case label in fromJson, so _id is 0 and uploadedAt is 7. The JSON
   * key _id fills the id field.
   */
  private static final JsonReader.Options OPTIONS = JsonReader.Options.a(
      "_id",
      "name",
      "type",
      "size",
      "userId",
      "user",
      "path",
      "uploadedAt"
  );

  /**
   * Obtained by passing Long together with the ISO8601Date class. This means uploadedAt is read
   * and written through this adapter, not through the plain string branches used for the other
   * fields.
   */
  private final JsonAdapter<Long> dateAdapter;
  private final JsonAdapter<chat.rocket.core.model.attachment.UserData> userDataAdapter;

  public KotshiGenericAttachmentJsonAdapter(Moshi moshi) {
    super("KotshiJsonAdapter(GenericAttachment)");
    this.userDataAdapter = moshi.a(chat.rocket.core.model.attachment.UserData.class);
    this.dateAdapter = moshi.a(Long.class, ISO8601Date.class);
  }

  @Override
  public void toJson(JsonWriter writer, GenericAttachment value) throws IOException {
    if (value == null) {
      writer.e();
      return;
    }

    writer.c();
    writer.b("_id");
    writer.c(value.getId());
    writer.b("name");
    writer.c(value.getName());
    writer.b("type");
    writer.c(value.getType());
    writer.b("size");
    writer.c(value.getSize());
    writer.b("userId");
    writer.c(value.getUserId());
    writer.b("user");
    userDataAdapter.toJson(writer, value.getUser());
    writer.b("path");
    writer.c(value.getPath());
    writer.b("uploadedAt");
    dateAdapter.toJson(writer, value.getUploadedAt());
    writer.d();
  }

  @Override
  public GenericAttachment fromJson(JsonReader reader) throws IOException {
    if (reader.h() == JsonReader.Token.NULL) {
      return reader.m();
    }

    reader.e();
    String id = null;
    String name = null;
    String type = null;
    String size = null;
    String userId = null;
    chat.rocket.core.model.attachment.UserData user = null;
    String path = null;
    Long uploadedAt = null;

    while (reader.g()) {
      switch (reader.a(OPTIONS)) {
        case 0: {
          if (reader.h() != JsonReader.Token.NULL) {
            id = reader.k();
          } else {
            reader.m();
          }
          break;
        }

        case 1: {
          if (reader.h() != JsonReader.Token.NULL) {
            name = reader.k();
          } else {
            reader.m();
          }
          break;
        }

        case 2: {
          if (reader.h() != JsonReader.Token.NULL) {
            type = reader.k();
          } else {
            reader.m();
          }
          break;
        }

        case 3: {
          if (reader.h() != JsonReader.Token.NULL) {
            size = reader.k();
          } else {
            reader.m();
          }
          break;
        }

        case 4: {
          if (reader.h() != JsonReader.Token.NULL) {
            userId = reader.k();
          } else {
            reader.m();
          }
          break;
        }

        case 5: {
          // Unlike the string keys, there is no NULL token check here; the UserData adapter alone
          // decides what is read. If it yields null, the required-field check below throws.
          user = userDataAdapter.fromJson(reader);
          break;
        }

        case 6: {
          if (reader.h() != JsonReader.Token.NULL) {
            path = reader.k();
          } else {
            reader.m();
          }
          break;
        }

        case 7: {
          uploadedAt = dateAdapter.fromJson(reader);
          break;
        }

        case -1: {
          reader.i();
          reader.q();
          break;
        }
      }
    }

    reader.f();
    // Accumulates across the three checks, so an object lacking both _id and user reports both
    // names in one NullPointerException instead of stopping at the first. The names reported are
    // the field names, so id appears rather than _id.
    StringBuilder missingProperties = null;
    if (id == null) {
      missingProperties = KotshiUtils.appendNullableError(missingProperties, "id");
    }
    if (userId == null) {
      missingProperties = KotshiUtils.appendNullableError(missingProperties, "userId");
    }
    if (user == null) {
      missingProperties = KotshiUtils.appendNullableError(missingProperties, "user");
    }
    if (missingProperties != null) {
      throw new NullPointerException(missingProperties.toString());
    }
    return new GenericAttachment(id, name, type, size, userId, user, path, uploadedAt);
  }
}
