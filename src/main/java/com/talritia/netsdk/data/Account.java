/*
 * Keeps the list of saved login accounts both in memory and on disk. The static initializer loads
 * the list once, through BinCenter, when the class is first used, decoding it with the Twitter
 * Serial library. add and remove change the list and then rewrite the whole file through save. The
 * newest added or re-added account always sits at index 0, which getLasterUser falls back to.
 * UserSerializer fixes the field order that loading depends on.
 */
package com.talritia.netsdk.data;

import com.twitter.serial.serializer.BuilderSerializer;
import com.twitter.serial.serializer.CollectionSerializers;
import com.twitter.serial.serializer.SerializationContext;
import com.twitter.serial.serializer.Serializer;
import com.twitter.serial.stream.SerializerInput;
import com.twitter.serial.stream.SerializerOutput;
import com.twitter.serial.stream.bytebuffer.ByteBufferSerial;
import com.twitter.serial.util.OptionalFieldException;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

public class Account {
    /**
     * Fields are public and mutable; add changes pwd and privacy in place on an existing entry.
     */
    public static class User {
        public String uid;
        public String name;
        public String pwd;
        public String privacy;

        private User(Builder builder) {
            uid = builder.uid;
            name = builder.name;
            pwd = builder.pwd;
            privacy = builder.privacy;
        }

        /**
         * The builder is private, so User objects are created only inside Account, by add and by
         * the deserializer.
         */
        private static final class Builder implements com.twitter.serial.object.Builder<User> {
            private String uid;
            private String name;
            private String pwd;
            private String privacy;

            public Builder setUid(String uid) {
                this.uid = uid;
                return this;
            }

            public Builder setName(String name) {
                this.name = name;
                return this;
            }

            public Builder setPwd(String pwd) {
                this.pwd = pwd;
                return this;
            }

            public Builder setPrivacy(String p) {
                this.privacy = p;
                return this;
            }

            @Override
            public User build() {
                return new User(this);
            }
        }
    }

    private static final class UserSerializer extends BuilderSerializer<User, User.Builder> {

        @Override
        protected User.Builder createBuilder() {
            return new User.Builder();
        }

        /**
         * Writes the four fields in a fixed order; deserializeToBuilder reads them back in the
         * same order, so any new field must go at the end of both methods.
         */
        @Override
        protected void serializeObject(SerializationContext context, SerializerOutput output, User object) throws IOException {
            output.writeString(object.uid);
            output.writeString(object.name);
            output.writeString(object.pwd);
            output.writeString(object.privacy);
        }

        @Override
        protected void deserializeToBuilder(SerializationContext context, SerializerInput input, User.Builder builder, int versionNumber) throws IOException, ClassNotFoundException {
            builder.setUid(input.readString());
            builder.setName(input.readString());
            builder.setPwd(input.readString());
            // older saved data may lack the privacy field
            String privacy = "";
            // If the fourth string is absent, OptionalFieldException is swallowed and privacy
            // keeps the empty default; the line after also turns a stored null into "".
            try {
                privacy = input.readString();
            }
            catch (OptionalFieldException e) {
            }
            builder.setPrivacy(privacy != null?privacy:"");
        }
    }

    /**
     * Shared by the load in the static block and by save, so both use the same list format.
     */
    private static ByteBufferSerial serial = new ByteBufferSerial();
    private static Serializer<List<User>> userSerializers = CollectionSerializers.getListSerializer(new UserSerializer());
    private static String lastUser;
    private static List<User> users = null;

    static {
        users = null;
        lastUser = null;
        // buff is null when the file is missing or could not be read. That case and any decode
        // failure below both start from an empty list, so users is never null once the class has
        // loaded.
        byte[] buff = BinCenter.instance().read(User.class);
        if (buff == null)
            users = new ArrayList<User>();
        else {
            try {
                users = serial.fromByteArray(buff, userSerializers);
            } catch (IOException e) {
                e.printStackTrace();
                users = new ArrayList<User>();
            } catch (ClassNotFoundException e) {
                e.printStackTrace();
                users = new ArrayList<User>();
            }
        }
    }

    public static boolean isEmpty() {
        // Callers use this as the guard before opening dialogs that need a saved account.
        return users.size() == 0;
    }

    public static List<User> getUsers() {
        // Returns the live list rather than a copy; changes made through it reach the file only at
        // the next save.
        return users;
    }

    public static User getUser(String uname) {
        for (User user : users) {
            // Exact, case-sensitive match; the first account with that name wins.
            if (user.name.equals(uname)) return user;
        }
        return null;
    }

    public static String[] getUserNames() {
        String[] names = new String[users.size()];
        for (int i = 0; i < users.size(); i++) {
            names[i] = users.get(i).name;
        }
        return names;
    }

    public static User getLasterUser() {
        // Falls back to index 0, the most recently added account, when no last name is set or that
        // name no longer matches. On an empty list get(0) throws, so check isEmpty first.
        if (lastUser == null) return users.get(0);

        User user = getUser(lastUser);
        if (user != null) return user;

        return users.get(0);
    }

    public static void setLastUser(String uname) {
        lastUser = uname;
        save();
    }

    public static User add(String uid, String name, String pwd) {
        User user = null;
        for (User u : users) {
            if (u.name.equals(name)) {
                user = u;
                user.pwd = pwd;
                break;
            }
        }

        // An existing name keeps its uid, takes the new password and privacy "1", and moves to the
        // front; for the order a, b, c, adding b gives b, a, c.
        if (user != null) {
            users.remove(user);
            users.add(0, user);
            user.privacy = "1";
            save();
            return user;
        }

        // A new name is inserted at index 0 with privacy "1", so the list stays ordered from most
        // recently added.
        user = new User.Builder().setUid(uid).setName(name).setPwd(pwd).setPrivacy("1").build();
        users.add(0, user);

        save();

        return user;
    }

    public static void remove(String name) {
        User user = null;
        for (User u : users) {
            if (u.name.equals(name)) {
                user = u;
                break;
            }
        }

        // Only the first match is removed; save runs even when no name matched, rewriting the
        // unchanged list.
        if (user != null) users.remove(user);

        save();
    }

    private static void save() {
        // The whole list is serialized and overwrites the stored file. An IOException during
        // serialization is printed and dropped, so the file keeps its old contents while memory
        // holds the change.
        try {
            byte[] buff = serial.toByteArray(users, userSerializers);
            BinCenter.instance().save(User.class, buff);
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

}
