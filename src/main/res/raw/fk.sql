-- Derived data. AccountMoves lists every live movement of money on an account in a currency;
-- AccountsDetails sums them per account and currency (every account has a row in every
-- currency), AccountsDetailsByDate per account, currency and day, AccountsDetailsDates its days. All are views:
-- the INSTEAD OF triggers let the screens' rounding updates and purges pass without changing anything.
-- The triggers keep the budgets' Actual and the debts' Total (the sum paid back) up to date.;;
CREATE VIEW AccountMoves AS
  SELECT AccountSB AS Account, NumCurrency AS Currency, MyDate, StartBalans AS StartBalans, 0 AS Incomes, 0 AS Expenses,
    0 AS Exchange, 0 AS AccountTransfer, 0 AS Creditors, 0 AS CreditorsBack, 0 AS Debtors, 0 AS DebtorsBack
    FROM StartBalans WHERE Deleted = 0
  UNION ALL SELECT Account, NumCurrency, MyDate, 0, Money, 0, 0, 0, 0, 0, 0, 0 FROM Incomes WHERE Deleted = 0
  UNION ALL SELECT Account, NumCurrency, MyDate, 0, 0, Money, 0, 0, 0, 0, 0, 0 FROM Expenses WHERE Deleted = 0
  UNION ALL SELECT Account, NumCurrencyIn, MyDate, 0, 0, 0, MoneyIn, 0, 0, 0, 0, 0 FROM Exchange WHERE Deleted = 0
  UNION ALL SELECT Account, NumCurrencyOut, MyDate, 0, 0, 0, -MoneyOut, 0, 0, 0, 0, 0 FROM Exchange WHERE Deleted = 0
  UNION ALL SELECT AccountIn, NumCurrency, MyDate, 0, 0, 0, 0, MyMoney, 0, 0, 0, 0 FROM AccountTransfer WHERE Deleted = 0
  UNION ALL SELECT AccountOut, NumCurrency, MyDate, 0, 0, 0, 0, -MyMoney, 0, 0, 0, 0 FROM AccountTransfer WHERE Deleted = 0
  UNION ALL SELECT Account, NumCurrency, MyDate, 0, 0, 0, 0, 0, Money, 0, 0, 0 FROM Creditors WHERE Deleted = 0
  UNION ALL SELECT Account, NumCurrency, MyDate, 0, 0, 0, 0, 0, 0, Money, 0, 0 FROM CreditorsBack WHERE Deleted = 0
  UNION ALL SELECT Account, NumCurrency, MyDate, 0, 0, 0, 0, 0, 0, 0, Money, 0 FROM Debtors WHERE Deleted = 0
  UNION ALL SELECT Account, NumCurrency, MyDate, 0, 0, 0, 0, 0, 0, 0, 0, Money FROM DebtorsBack WHERE Deleted = 0;;
CREATE VIEW AccountsDetails AS
  SELECT A._id AS Account, C._id AS Currency, ifnull(sum(M.StartBalans), 0) AS StartBalans,
    ifnull(sum(M.Incomes), 0) AS Incomes, ifnull(sum(M.Expenses), 0) AS Expenses, ifnull(sum(M.Exchange), 0) AS Exchange,
    ifnull(sum(M.AccountTransfer), 0) AS AccountTransfer, ifnull(sum(M.Creditors), 0) AS Creditors,
    ifnull(sum(M.CreditorsBack), 0) AS CreditorsBack, ifnull(sum(M.Debtors), 0) AS Debtors,
    ifnull(sum(M.DebtorsBack), 0) AS DebtorsBack
  FROM Accounts A CROSS JOIN Currency C LEFT JOIN AccountMoves M ON M.Account = A._id AND M.Currency = C._id
  GROUP BY A._id, C._id;;
CREATE VIEW AccountsDetailsByDate AS
  SELECT Account || '-' || Currency || '-' || MyDate AS _id, Account, Currency, MyDate AS Mydate, sum(StartBalans) AS StartBalans, sum(Incomes) AS Incomes,
    sum(Expenses) AS Expenses, sum(Exchange) AS Exchange, sum(AccountTransfer) AS AccountTransfer,
    sum(Creditors) AS Creditors, sum(CreditorsBack) AS CreditorsBack, sum(Debtors) AS Debtors,
    sum(DebtorsBack) AS DebtorsBack
  FROM AccountMoves GROUP BY Account, Currency, MyDate;;
CREATE TRIGGER AccountsDetails_update INSTEAD OF UPDATE ON AccountsDetails BEGIN SELECT 1; END;;
CREATE TRIGGER AccountsDetailsByDate_update INSTEAD OF UPDATE ON AccountsDetailsByDate BEGIN SELECT 1; END;;
CREATE TRIGGER AccountsDetailsByDate_delete INSTEAD OF DELETE ON AccountsDetailsByDate BEGIN SELECT 1; END;;
CREATE VIEW AccountsDetailsDates AS SELECT DISTINCT Account, Mydate AS MyDate FROM AccountsDetailsByDate;;
CREATE TRIGGER AccountsDetailsDates_delete INSTEAD OF DELETE ON AccountsDetailsDates BEGIN SELECT 1; END;;
CREATE VIEW BudgetExpActual AS
  SELECT B._id AS Budget, ifnull(sum(E.Money), 0) AS Actual FROM BudgetExp B
  LEFT JOIN Expenses E ON E.Deleted = 0 AND E.NumCurrency = B.NumCurrency
    AND CAST(strftime('%Y', E.MyDate, 'unixepoch') AS INTEGER) = B.MyYear
    AND CAST(strftime('%m', E.MyDate, 'unixepoch') AS INTEGER) = B.MyMonth
    AND E.Account IN (SELECT _id FROM Accounts WHERE Name = B.Name)
    AND E.Category IN (SELECT _id FROM Category WHERE _id = B.Category OR Parent = B.Category)
  GROUP BY B._id;;
CREATE VIEW BudgetIncActual AS
  SELECT B._id AS Budget, ifnull(sum(E.Money), 0) AS Actual FROM BudgetInc B
  LEFT JOIN Incomes E ON E.Deleted = 0 AND E.NumCurrency = B.NumCurrency
    AND CAST(strftime('%Y', E.MyDate, 'unixepoch') AS INTEGER) = B.MyYear
    AND CAST(strftime('%m', E.MyDate, 'unixepoch') AS INTEGER) = B.MyMonth
    AND E.Account IN (SELECT _id FROM Accounts WHERE Name = B.Name)
    AND E.Category IN (SELECT _id FROM Category WHERE _id = B.Category OR Parent = B.Category)
  GROUP BY B._id;;
CREATE TRIGGER Expenses_budget_insert AFTER INSERT ON Expenses BEGIN
  UPDATE BudgetExp SET Actual = (SELECT Actual FROM BudgetExpActual WHERE Budget = BudgetExp._id); END;;
CREATE TRIGGER Expenses_budget_update AFTER UPDATE ON Expenses BEGIN
  UPDATE BudgetExp SET Actual = (SELECT Actual FROM BudgetExpActual WHERE Budget = BudgetExp._id); END;;
CREATE TRIGGER Expenses_budget_delete AFTER DELETE ON Expenses BEGIN
  UPDATE BudgetExp SET Actual = (SELECT Actual FROM BudgetExpActual WHERE Budget = BudgetExp._id); END;;
CREATE TRIGGER BudgetExp_actual_insert AFTER INSERT ON BudgetExp BEGIN
  UPDATE BudgetExp SET Actual = (SELECT Actual FROM BudgetExpActual WHERE Budget = NEW._id) WHERE _id = NEW._id; END;;
CREATE TRIGGER BudgetExp_actual_update AFTER UPDATE OF Name, Category, MyYear, MyMonth, NumCurrency ON BudgetExp BEGIN
  UPDATE BudgetExp SET Actual = (SELECT Actual FROM BudgetExpActual WHERE Budget = NEW._id) WHERE _id = NEW._id; END;;
CREATE TRIGGER Incomes_budget_insert AFTER INSERT ON Incomes BEGIN
  UPDATE BudgetInc SET Actual = (SELECT Actual FROM BudgetIncActual WHERE Budget = BudgetInc._id); END;;
CREATE TRIGGER Incomes_budget_update AFTER UPDATE ON Incomes BEGIN
  UPDATE BudgetInc SET Actual = (SELECT Actual FROM BudgetIncActual WHERE Budget = BudgetInc._id); END;;
CREATE TRIGGER Incomes_budget_delete AFTER DELETE ON Incomes BEGIN
  UPDATE BudgetInc SET Actual = (SELECT Actual FROM BudgetIncActual WHERE Budget = BudgetInc._id); END;;
CREATE TRIGGER BudgetInc_actual_insert AFTER INSERT ON BudgetInc BEGIN
  UPDATE BudgetInc SET Actual = (SELECT Actual FROM BudgetIncActual WHERE Budget = NEW._id) WHERE _id = NEW._id; END;;
CREATE TRIGGER BudgetInc_actual_update AFTER UPDATE OF Name, Category, MyYear, MyMonth, NumCurrency ON BudgetInc BEGIN
  UPDATE BudgetInc SET Actual = (SELECT Actual FROM BudgetIncActual WHERE Budget = NEW._id) WHERE _id = NEW._id; END;;
CREATE TRIGGER CreditorsBack_total_insert AFTER INSERT ON CreditorsBack BEGIN
  UPDATE Creditors SET Total = (SELECT ifnull(sum(Money), 0) FROM CreditorsBack WHERE CiklCred = NEW.CiklCred AND Deleted = 0)
  WHERE _id = NEW.CiklCred; END;;
CREATE TRIGGER CreditorsBack_total_update AFTER UPDATE ON CreditorsBack BEGIN
  UPDATE Creditors SET Total = (SELECT ifnull(sum(Money), 0) FROM CreditorsBack WHERE CiklCred = Creditors._id AND Deleted = 0)
  WHERE _id IN (OLD.CiklCred, NEW.CiklCred); END;;
CREATE TRIGGER CreditorsBack_total_delete AFTER DELETE ON CreditorsBack BEGIN
  UPDATE Creditors SET Total = (SELECT ifnull(sum(Money), 0) FROM CreditorsBack WHERE CiklCred = OLD.CiklCred AND Deleted = 0)
  WHERE _id = OLD.CiklCred; END;;
CREATE TRIGGER DebtorsBack_total_insert AFTER INSERT ON DebtorsBack BEGIN
  UPDATE Debtors SET Total = (SELECT ifnull(sum(Money), 0) FROM DebtorsBack WHERE CiklDebt = NEW.CiklDebt AND Deleted = 0)
  WHERE _id = NEW.CiklDebt; END;;
CREATE TRIGGER DebtorsBack_total_update AFTER UPDATE ON DebtorsBack BEGIN
  UPDATE Debtors SET Total = (SELECT ifnull(sum(Money), 0) FROM DebtorsBack WHERE CiklDebt = Debtors._id AND Deleted = 0)
  WHERE _id IN (OLD.CiklDebt, NEW.CiklDebt); END;;
CREATE TRIGGER DebtorsBack_total_delete AFTER DELETE ON DebtorsBack BEGIN
  UPDATE Debtors SET Total = (SELECT ifnull(sum(Money), 0) FROM DebtorsBack WHERE CiklDebt = OLD.CiklDebt AND Deleted = 0)
  WHERE _id = OLD.CiklDebt; END
;;
-- One default currency: a currency inserted or updated as the default (CurDefault = 1) takes the flag from the
-- others, since the currency editors write it on the edited row only.;;
CREATE TRIGGER Currency_default_insert AFTER INSERT ON Currency WHEN NEW.CurDefault = 1 BEGIN
  UPDATE Currency SET CurDefault = 0 WHERE _id <> NEW._id AND CurDefault = 1; END;;
CREATE TRIGGER Currency_default_update AFTER UPDATE OF CurDefault ON Currency WHEN NEW.CurDefault = 1 BEGIN
  UPDATE Currency SET CurDefault = 0 WHERE _id <> NEW._id AND CurDefault = 1; END
