-- Upgrade step of version 3, run once for nameid 1 and once for nameid 2: a start balance row
-- for every account of the currency nameid that has none yet.;;
INSERT INTO StartBalans (AccountSB, NumCurrency, StartBalans)
  SELECT _id, nameid, 0 FROM Accounts
  WHERE Deleted = 0 AND EXISTS (SELECT 1 FROM Currency WHERE _id = nameid)
    AND NOT EXISTS (SELECT 1 FROM StartBalans WHERE AccountSB = Accounts._id AND NumCurrency = nameid)
