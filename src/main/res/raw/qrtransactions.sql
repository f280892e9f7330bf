-- Upgrade step of version 30 for a database without receipts: the receipt link table.;;
CREATE TABLE QRCodeTransaction (_id INTEGER PRIMARY KEY AUTOINCREMENT, QRCodeId INTEGER, ExpensesId INTEGER,
  ItemNum INTEGER, Deleted INTEGER DEFAULT 0, LastChange INTEGER DEFAULT (strftime('%s','now')))
