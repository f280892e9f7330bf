-- The app's own tables: settings, sync agents, SMS journal and matching, card numbers,
-- receipts (QR codes) and activation.;;
CREATE TABLE Settings_android (_id INTEGER PRIMARY KEY AUTOINCREMENT, SettingName TEXT UNIQUE, SettingValue TEXT);;
CREATE TABLE Sync (_id INTEGER PRIMARY KEY AUTOINCREMENT, ClientID TEXT, LastSync INTEGER);;
CREATE TABLE SMSJournal (_id INTEGER PRIMARY KEY AUTOINCREMENT, AccountId INTEGER, SmsText TEXT, SmsBank TEXT,
  SmsStatus INTEGER DEFAULT 0, SmsDate INTEGER, SmsDeleted INTEGER DEFAULT 0, SmsTypeVariant INTEGER DEFAULT 0,
  SmsSumValue REAL, SmsCurrency TEXT, SmsAccountName TEXT, SmsAccountNameIn TEXT, SmsAccountNameOut TEXT,
  SmsAddedToDb INTEGER DEFAULT 0, SmsDescription TEXT, SmsIdTransaction INTEGER, IsShowSms INTEGER DEFAULT 1,
  Deleted INTEGER DEFAULT 0);;
CREATE TABLE CardNumbers (_id INTEGER PRIMARY KEY AUTOINCREMENT, AccountId INTEGER, UserId INTEGER,
  CardNumber TEXT, Deleted INTEGER DEFAULT 0);;
CREATE TABLE SMSMatch (_id INTEGER PRIMARY KEY AUTOINCREMENT, UserAccountId INTEGER, Account INTEGER,
  CardNumberId INTEGER, Category INTEGER, SubCategory INTEGER, Description TEXT, MatchTypeVariant INTEGER DEFAULT 0,
  DateSave INTEGER, Deleted INTEGER DEFAULT 0);;
CREATE TABLE QRCode (_id INTEGER PRIMARY KEY AUTOINCREMENT, QRCode TEXT, QrJson TEXT, Deleted INTEGER DEFAULT 0,
  LastChange INTEGER DEFAULT (strftime('%s','now')));;
CREATE TABLE QRCodeTransaction (_id INTEGER PRIMARY KEY AUTOINCREMENT, QRCodeId INTEGER, ExpensesId INTEGER,
  ItemNum INTEGER, Deleted INTEGER DEFAULT 0, LastChange INTEGER DEFAULT (strftime('%s','now')));;
CREATE TABLE QRMatch (_id INTEGER PRIMARY KEY AUTOINCREMENT, SubCategory INTEGER, Description TEXT,
  Deleted INTEGER DEFAULT 0, LastChange INTEGER DEFAULT (strftime('%s','now')));;
CREATE TABLE Activation (_id INTEGER PRIMARY KEY AUTOINCREMENT, code TEXT, email TEXT, "key" TEXT)
