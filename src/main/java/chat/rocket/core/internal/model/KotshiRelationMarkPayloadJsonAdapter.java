package chat.rocket.core.internal.model;

import com.squareup.moshi.JsonReader;
import com.squareup.moshi.JsonWriter;

import java.io.IOException;

import se.belnetra.kotshi.KotshiUtils;
import se.belnetra.kotshi.NamedJsonAdapter;

/**
 * Moshi adapter for RelationMarkPayload; all four string fields are required.
 */
public final class KotshiRelationMarkPayloadJsonAdapter extends NamedJsonAdapter<RelationMarkPayload> {
  /**
   * The option indexes 0 to 3 must stay aligned with the cases below.
   */
  private static final JsonReader.Options OPTIONS = JsonReader.Options.a("followId","subscriptionId","phone","nickname");

  public KotshiRelationMarkPayloadJsonAdapter() {
    super("KotshiJsonAdapter(RelationMarkPayload)");
  }

  @Override
  public void toJson(JsonWriter writer, RelationMarkPayload value) throws IOException {
    // A null payload serializes as JSON null.
    if (value == null) {
      writer.e();
    } else {
      writer.c();
      writer.b("followId");
      writer.c(value.getFollowId());
      writer.b("subscriptionId");
      writer.c(value.getSubscriptionId());
      writer.b("phone");
      writer.c(value.getPhone());
      writer.b("nickname");
      writer.c(value.getNickname());
      writer.d();
    }
  }

  @Override
  public RelationMarkPayload fromJson(JsonReader reader) throws IOException {
    RelationMarkPayload result;
    // A top-level JSON null decodes to a null result.
    if (reader.h() == JsonReader.Token.NULL) {
      result = (RelationMarkPayload) reader.m();
    } else {
      reader.e();
      String followId = null;
      String subscriptionId = null;
      String phone = null;
      String nickname = null;
      while (reader.g()) {
        switch (reader.a(OPTIONS)) {
          case 0: {
            // An explicit JSON null leaves the field unset, so it is then reported as missing like
            // an absent key.
            if (reader.h() == JsonReader.Token.NULL) {
              reader.m();
            } else {
              followId = reader.k();
            }
            break;
          }
          case 1: {
            if (reader.h() == JsonReader.Token.NULL) {
              reader.m();
            } else {
              subscriptionId = reader.k();
            }
            break;
          }
          case 2: {
            if (reader.h() == JsonReader.Token.NULL) {
              reader.m();
            } else {
              phone = reader.k();
            }
            break;
          }
          case 3: {
            if (reader.h() == JsonReader.Token.NULL) {
              reader.m();
            } else {
              nickname = reader.k();
            }
            break;
          }
          case -1: {
            // Unrecognized names are skipped, so added server fields do not break parsing.
            reader.i();
            reader.q();
            break;
          }
        }
      }
      reader.f();

      // Each check appends to one message, so a body with only "phone" reports followId,
      // subscriptionId and nickname together.
      StringBuilder missingProperties = null;
      if (followId == null) {
        missingProperties = KotshiUtils.appendNullableError(missingProperties, "followId");
      }
      if (subscriptionId == null) {
        missingProperties = KotshiUtils.appendNullableError(missingProperties, "subscriptionId");
      }
      if (phone == null) {
        missingProperties = KotshiUtils.appendNullableError(missingProperties, "phone");
      }
      if (nickname == null) {
        missingProperties = KotshiUtils.appendNullableError(missingProperties, "nickname");
      }
      // One exception covers every missing field and is thrown only after the whole object is
      // consumed.
      if (missingProperties != null) {
        throw new NullPointerException(missingProperties.toString());
      }

      result = new RelationMarkPayload(followId,subscriptionId,phone,nickname);
    }
    return result;
  }
}
