/*
 * Converts Account to and from a JSON object of five string fields, using Moshi. fromJson and
 * toJson delegate to readAccount and writeAccount, and toJson casts its argument to Account.
 * Reading matches field names against the options table, whose order fixes the switch case
 * numbers. serverUrl and userName are required, while the other three may be absent or null.
 */
package chat.rocket.android.server.domain.model;

import com.squareup.moshi.JsonReader;
import com.squareup.moshi.JsonReader.Options;
import com.squareup.moshi.JsonReader.Token;
import com.squareup.moshi.JsonWriter;

import se.belnetra.kotshi.KotshiUtils;
import se.belnetra.kotshi.NamedJsonAdapter;

import java.io.IOException;

/**
 * Generated {@link JsonAdapter} for {@link Account}.
 */
public final class AccountJsonAdapter extends NamedJsonAdapter {
  /**
   * Field name constants
   */
  
  private static final Options options = Options.of(
      "serverUrl",
      "serverLogo",
      "serverBg",
      "userName",
      "avatar");

  @Override public Object fromJson(JsonReader in2) throws IOException {
    return readAccount(in2);
  }

  @Override public void toJson(JsonWriter out2, Object o) throws IOException {
    writeAccount(out2, (Account)o);
  }

  public AccountJsonAdapter() {
    super("KotshiJsonAdapter(Account)");
  }

  public void writeAccount(JsonWriter writer, Account value) throws IOException {
    // A null Account is written as JSON null, with no object.
    if (value == null) {
      writer.nullValue();
      return;
    }
    
    writer.beginObject();
    
    writer.name("serverUrl");
    writer.value(value.getServerUrl());
    
    writer.name("serverLogo");
    writer.value(value.getServerLogo());
    
    writer.name("serverBg");
    writer.value(value.getServerBg());
    
    writer.name("userName");
    writer.value(value.getUserName());
    
    writer.name("avatar");
    writer.value(value.getAvatar());
    
    writer.endObject();
  }

  public Account readAccount(JsonReader reader) throws IOException {
    // A JSON null at the top level is consumed and yields a null Account instead of an error.
    if (reader.peek() == Token.NULL) {
      return reader.nextNull();
    }
    
    String serverUrl = null;
    String serverLogo = null;
    String serverBg = null;
    String userName = null;
    String avatar = null;
    
    reader.beginObject();
    while (reader.hasNext()) {
      // selectName returns the index into options (0 serverUrl, 1 serverLogo, 2 serverBg, 3
      // userName, 4 avatar), or -1 for an unknown name. Reordering options means renumbering these
      // cases.
      switch (reader.selectName(options)) {
        case 0: {
          // An explicit null is consumed and leaves the field null, the same as an absent key.
          if (reader.peek() == Token.NULL) {
            reader.nextNull();
          }
          else {
            serverUrl = reader.nextString();
          }
          break;
        }
        case 1: {
          if (reader.peek() == Token.NULL) {
            reader.nextNull();
          }
          else {
            serverLogo = reader.nextString();
          }
          break;
        }
        case 2: {
          if (reader.peek() == Token.NULL) {
            reader.nextNull();
          }
          else {
            serverBg = reader.nextString();
          }
          break;
        }
        case 3: {
          if (reader.peek() == Token.NULL) {
            reader.nextNull();
          }
          else {
            userName = reader.nextString();
          }
          break;
        }
        case 4: {
          if (reader.peek() == Token.NULL) {
            reader.nextNull();
          }
          else {
            avatar = reader.nextString();
          }
          break;
        }
        case -1: {
          // On -1 the name has not been consumed yet, so it is read and its value skipped. For
          // example, {"id":5,"serverUrl":"a","userName":"b"} ignores id.
          reader.nextName();
          reader.skipValue();
          break;
        }
        default: {
          break;
        }
      }
    }
    reader.endObject();
    
    StringBuilder missingProperties = null;
    // Both required fields are checked before throwing, so a single exception lists every missing
    // one. For example, {"serverLogo":"x"} reports both serverUrl and userName.
    missingProperties = serverUrl == null ? KotshiUtils.appendNullableError(missingProperties, "serverUrl") : missingProperties;
    missingProperties = userName == null ? KotshiUtils.appendNullableError(missingProperties, "userName") : missingProperties;
    if (missingProperties != null) throw new NullPointerException(missingProperties.toString());
    
    return new Account(
        serverUrl,
        serverLogo,
        serverBg,
        userName,
        avatar);
  }
}
