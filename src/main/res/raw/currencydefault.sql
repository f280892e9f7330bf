-- One default currency: a currency inserted or updated as the default (CurDefault = 1) takes the flag from the
-- others, since the currency editors write it on the edited row only. Version 48 adds these triggers.;;
CREATE TRIGGER IF NOT EXISTS Currency_default_insert AFTER INSERT ON Currency WHEN NEW.CurDefault = 1 BEGIN
  UPDATE Currency SET CurDefault = 0 WHERE _id <> NEW._id AND CurDefault = 1; END;;
CREATE TRIGGER IF NOT EXISTS Currency_default_update AFTER UPDATE OF CurDefault ON Currency WHEN NEW.CurDefault = 1 BEGIN
  UPDATE Currency SET CurDefault = 0 WHERE _id <> NEW._id AND CurDefault = 1; END
