-- Schema version 6, run by DatabaseHelper.onCreate. A semicolon ends each statement and appears nowhere else.

CREATE TABLE user_data (
  _id INTEGER PRIMARY KEY,
  entry_id INTEGER UNIQUE,
  user_id INTEGER UNIQUE,
  account_id INTEGER DEFAULT 0,
  first_name TEXT DEFAULT '',
  family_name TEXT DEFAULT '',
  first_kana TEXT DEFAULT '',
  family_kana TEXT DEFAULT '',
  first_roma TEXT DEFAULT '',
  family_roma TEXT DEFAULT '',
  image_url TEXT DEFAULT '',
  thumb_url TEXT DEFAULT '',
  cover_image_url TEXT DEFAULT '',
  tel_hash TEXT DEFAULT '',
  email_hash TEXT DEFAULT '',
  user_st INTEGER DEFAULT 0,
  friend_type INTEGER DEFAULT 0,
  friend_date INTEGER DEFAULT 0,
  search_word TEXT DEFAULT '',
  push_notification_enable INTEGER DEFAULT 1,
  birthday TEXT DEFAULT '',
  last_date INTEGER DEFAULT 0,
  expire_date INTEGER DEFAULT 4294967295,
  emails TEXT DEFAULT '',
  tels TEXT DEFAULT '',
  primary_email TEXT DEFAULT '',
  entry_first_name TEXT DEFAULT '',
  entry_family_name TEXT DEFAULT '',
  entry_first_kana TEXT DEFAULT '',
  entry_family_kana TEXT DEFAULT '',
  highlight INTEGER DEFAULT 1,
  is_withdraw INTEGER DEFAULT 0,
  common_friend_count INTEGER,
  common_friend_ids TEXT,
  friend_route TEXT DEFAULT '',
  suggest_date INTEGER
);

CREATE TABLE talk_room (
  _id INTEGER PRIMARY KEY AUTOINCREMENT,
  talk_room_id TEXT UNIQUE,
  room_type INTEGER DEFAULT 0,
  room_title TEXT,
  user_ids TEXT,
  group_ids TEXT,
  last_date INTEGER DEFAULT 0,
  push_notification_enable INTEGER DEFAULT 1,
  last_receive_msg_date INTEGER DEFAULT 0,
  last_receive_msg_content TEXT DEFAULT '',
  new_receive_msg_count INTEGER DEFAULT 0,
  favorite INTEGER DEFAULT 0,
  thumb_url TEXT,
  visible_friend_permission INTEGER DEFAULT 0,
  image_url TEXT,
  disable INTEGER DEFAULT 0,
  disable_msg TEXT
);

CREATE TABLE messages (
  _id INTEGER PRIMARY KEY AUTOINCREMENT,
  uuid TEXT UNIQUE,
  msg_id INTEGER UNIQUE,
  talk_room_id TEXT,
  send_date INTEGER,
  send_st TEXT,
  content TEXT,
  send_user INTEGER,
  msg_type INTEGER,
  image_data_id INTEGER UNIQUE,
  call_sec INTEGER,
  talk_sec INTEGER,
  stamp_id TEXT,
  stamp_url TEXT,
  msg_read TEXT,
  msg_read_unread INTEGER DEFAULT 0
);

CREATE INDEX messages_talk_room_idx ON messages (talk_room_id, send_date);

CREATE TABLE image_data (
  id INTEGER PRIMARY KEY AUTOINCREMENT,
  media_id TEXT UNIQUE,
  image_url TEXT,
  thumb_url TEXT,
  aspect_ratio REAL,
  user_ids TEXT,
  public_status INTEGER,
  caption TEXT
);

CREATE TABLE feed (
  _id INTEGER PRIMARY KEY AUTOINCREMENT,
  feed_id INTEGER UNIQUE,
  feed_type INTEGER,
  post_date INTEGER,
  content TEXT
);

CREATE TABLE voice_talk_history (
  _id INTEGER PRIMARY KEY AUTOINCREMENT,
  send_user_id INTEGER,
  talk_id TEXT,
  display_user_id INTEGER,
  status INTEGER,
  msg_type INTEGER,
  call_sec INTEGER,
  talk_sec INTEGER,
  talk_date INTEGER
);

CREATE TABLE client_log (
  _id INTEGER PRIMARY KEY AUTOINCREMENT,
  json TEXT
);

CREATE TABLE contacts_user (
  _ID INTEGER PRIMARY KEY,
  contact_id INTEGER,
  family_name TEXT,
  first_name TEXT,
  phonetic_family_name TEXT,
  phonetic_first_name TEXT,
  display_name TEXT,
  updated INTEGER DEFAULT 0,
  entry_id INTEGER,
  linked_user_id INTEGER
);

CREATE TABLE contacts_email (
  _ID INTEGER PRIMARY KEY,
  contact_id INTEGER,
  email TEXT,
  email_hash TEXT
);

CREATE TABLE contacts_phone (
  _ID INTEGER PRIMARY KEY,
  contact_id INTEGER,
  number TEXT,
  number_hash TEXT
);
