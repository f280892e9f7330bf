-- The money data: users, accounts, currencies, operations, plans, debts and budgets.
-- Amounts are REAL, dates (MyDate) are Unix time in seconds, Deleted is 0 for a live row and
-- the deletion version for a deleted one, LastChange is Unix time in seconds.;;
CREATE TABLE Users (_id INTEGER PRIMARY KEY AUTOINCREMENT, Name TEXT, Password TEXT, PassExists INTEGER DEFAULT 0,
  TruePass INTEGER DEFAULT 1, RemindQuestion TEXT, RemindAnswer TEXT, Report INTEGER DEFAULT 0,
  LastUser INTEGER DEFAULT 0, Deleted INTEGER DEFAULT 0, LastChange INTEGER DEFAULT (strftime('%s','now')));;
CREATE TABLE Accounts (_id INTEGER PRIMARY KEY AUTOINCREMENT, Name INTEGER, Account TEXT, Note TEXT,
  NumAccountUser INTEGER DEFAULT 0, Image INTEGER DEFAULT 0, Hidden INTEGER DEFAULT 0, CardNumber TEXT,
  Deleted INTEGER DEFAULT 0, LastChange INTEGER DEFAULT (strftime('%s','now')), UNIQUE (Name, Account, Deleted));;
CREATE TABLE CurrencyList (_id INTEGER PRIMARY KEY AUTOINCREMENT, u_id INTEGER DEFAULT 0, NameCurrency TEXT,
  NameFull TEXT, NameShort TEXT, NameTicker TEXT, ValId TEXT, CurrencyType INTEGER DEFAULT 0, Deleted INTEGER DEFAULT 0);;
CREATE TABLE Currency (_id INTEGER PRIMARY KEY AUTOINCREMENT, NameCurrency TEXT, NameFull TEXT, NameShort TEXT,
  CurDefault INTEGER DEFAULT 0, CurrencyList INTEGER, mRate INTEGER DEFAULT 0, NumCurrencyUser INTEGER DEFAULT 0,
  CurrencyDecimals INTEGER DEFAULT 2, RateDecimals INTEGER DEFAULT 4, Deleted INTEGER DEFAULT 0,
  LastChange INTEGER DEFAULT (strftime('%s','now')));;
CREATE TABLE Rate (_id INTEGER PRIMARY KEY AUTOINCREMENT, MyCurrency INTEGER, Rate REAL, MyDate INTEGER,
  Deleted INTEGER DEFAULT 0, LastChange INTEGER DEFAULT (strftime('%s','now')));;
CREATE TABLE StartBalans (_id INTEGER PRIMARY KEY AUTOINCREMENT, AccountSB INTEGER, NumCurrency INTEGER,
  StartBalans REAL DEFAULT 0, MyDate INTEGER, Deleted INTEGER DEFAULT 0, LastChange INTEGER DEFAULT (strftime('%s','now')));;
CREATE TABLE Category (_id INTEGER PRIMARY KEY AUTOINCREMENT, Name INTEGER, Category TEXT, Parent INTEGER, Unit INTEGER,
  CategoryType INTEGER, Hidden INTEGER DEFAULT 0, Deleted INTEGER DEFAULT 0, LastChange INTEGER DEFAULT (strftime('%s','now')));;
CREATE TABLE Units (_id INTEGER PRIMARY KEY AUTOINCREMENT, Name INTEGER, Unit TEXT, Deleted INTEGER DEFAULT 0,
  LastChange INTEGER DEFAULT (strftime('%s','now')));;
CREATE TABLE Expenses (_id INTEGER PRIMARY KEY AUTOINCREMENT, Account INTEGER, Category INTEGER, Money REAL DEFAULT 0,
  MyDate INTEGER, Note TEXT, Unit INTEGER, Quantity REAL, Rate REAL, NumCurrency INTEGER, Deleted INTEGER DEFAULT 0,
  LastChange INTEGER DEFAULT (strftime('%s','now')));;
CREATE TABLE Incomes (_id INTEGER PRIMARY KEY AUTOINCREMENT, Account INTEGER, Category INTEGER, Money REAL DEFAULT 0,
  MyDate INTEGER, Note TEXT, Unit INTEGER, Quantity REAL, Rate REAL, NumCurrency INTEGER, Deleted INTEGER DEFAULT 0,
  LastChange INTEGER DEFAULT (strftime('%s','now')));;
CREATE TABLE PlanExpenses (_id INTEGER PRIMARY KEY AUTOINCREMENT, Account INTEGER, Category INTEGER, Money REAL DEFAULT 0,
  MyDate INTEGER, Note TEXT, Unit INTEGER, Quantity REAL, Rate REAL, Period INTEGER DEFAULT 0, Days INTEGER DEFAULT 0, Active INTEGER DEFAULT 1,
  NumCurrency INTEGER, Deleted INTEGER DEFAULT 0, LastChange INTEGER DEFAULT (strftime('%s','now')));;
CREATE TABLE PlanIncomes (_id INTEGER PRIMARY KEY AUTOINCREMENT, Account INTEGER, Category INTEGER, Money REAL DEFAULT 0,
  MyDate INTEGER, Note TEXT, Unit INTEGER, Quantity REAL, Rate REAL, Period INTEGER DEFAULT 0, Days INTEGER DEFAULT 0, Active INTEGER DEFAULT 1,
  NumCurrency INTEGER, Deleted INTEGER DEFAULT 0, LastChange INTEGER DEFAULT (strftime('%s','now')));;
CREATE TABLE PlanExpensesEvent (_id INTEGER PRIMARY KEY AUTOINCREMENT, Account INTEGER, Category INTEGER,
  Money REAL DEFAULT 0, MyDate INTEGER, Note TEXT, Unit INTEGER, Quantity REAL, Rate REAL, NumCurrency INTEGER,
  Deleted INTEGER DEFAULT 0, LastChange INTEGER DEFAULT (strftime('%s','now')));;
CREATE TABLE PlanIncomesEvent (_id INTEGER PRIMARY KEY AUTOINCREMENT, Account INTEGER, Category INTEGER,
  Money REAL DEFAULT 0, MyDate INTEGER, Note TEXT, Unit INTEGER, Quantity REAL, Rate REAL, NumCurrency INTEGER,
  Deleted INTEGER DEFAULT 0, LastChange INTEGER DEFAULT (strftime('%s','now')));;
CREATE TABLE AccountTransfer (_id INTEGER PRIMARY KEY AUTOINCREMENT, AccountIn INTEGER, AccountOut INTEGER,
  MyDate INTEGER, MyMoney REAL DEFAULT 0, Note TEXT, NumCurrency INTEGER, Deleted INTEGER DEFAULT 0,
  LastChange INTEGER DEFAULT (strftime('%s','now')));;
CREATE TABLE Exchange (_id INTEGER PRIMARY KEY AUTOINCREMENT, Account INTEGER, NumCurrencyIn INTEGER,
  NumCurrencyOut INTEGER, MyDate INTEGER, MoneyIn REAL DEFAULT 0, MoneyOut REAL DEFAULT 0, Rate REAL, Note TEXT,
  Deleted INTEGER DEFAULT 0, LastChange INTEGER DEFAULT (strftime('%s','now')));;
CREATE TABLE Creditors (_id INTEGER PRIMARY KEY AUTOINCREMENT, Account INTEGER, Category INTEGER, Money REAL DEFAULT 0,
  MyDate INTEGER, DateClose INTEGER, DateRemind INTEGER, Total REAL DEFAULT 0, DebtPercent REAL DEFAULT 0,
  DebtStatus INTEGER DEFAULT 0, DebtTypeAnn INTEGER DEFAULT 0, PercentPeriod REAL DEFAULT 0,
  PercentPeriodStr INTEGER DEFAULT 0, PercentStr INTEGER DEFAULT 0, Rate REAL, Reminder INTEGER DEFAULT 0, Note TEXT,
  NumCurrency INTEGER, Deleted INTEGER DEFAULT 0, LastChange INTEGER DEFAULT (strftime('%s','now')));;
CREATE TABLE Debtors (_id INTEGER PRIMARY KEY AUTOINCREMENT, Account INTEGER, Category INTEGER, Money REAL DEFAULT 0,
  MyDate INTEGER, DateClose INTEGER, DateRemind INTEGER, Total REAL DEFAULT 0, DebtPercent REAL DEFAULT 0,
  DebtStatus INTEGER DEFAULT 0, DebtTypeAnn INTEGER DEFAULT 0, PercentPeriod REAL DEFAULT 0,
  PercentPeriodStr INTEGER DEFAULT 0, PercentStr INTEGER DEFAULT 0, Rate REAL, Reminder INTEGER DEFAULT 0, Note TEXT,
  NumCurrency INTEGER, Deleted INTEGER DEFAULT 0, LastChange INTEGER DEFAULT (strftime('%s','now')));;
CREATE TABLE CreditorsBack (_id INTEGER PRIMARY KEY AUTOINCREMENT, CiklCred INTEGER, Account INTEGER,
  Money REAL DEFAULT 0, MyDate INTEGER, Note TEXT, Rate REAL, NumCurrency INTEGER, Deleted INTEGER DEFAULT 0,
  LastChange INTEGER DEFAULT (strftime('%s','now')));;
CREATE TABLE DebtorsBack (_id INTEGER PRIMARY KEY AUTOINCREMENT, CiklDebt INTEGER, Account INTEGER,
  Money REAL DEFAULT 0, MyDate INTEGER, Note TEXT, Rate REAL, NumCurrency INTEGER, Deleted INTEGER DEFAULT 0,
  LastChange INTEGER DEFAULT (strftime('%s','now')));;
CREATE TABLE BudgetExp (_id INTEGER PRIMARY KEY AUTOINCREMENT, Name INTEGER, Category INTEGER, MyYear INTEGER,
  MyMonth INTEGER, MoneyPlan REAL DEFAULT 0, Actual REAL DEFAULT 0, Note TEXT, NumCurrency INTEGER,
  Deleted INTEGER DEFAULT 0, LastChange INTEGER DEFAULT (strftime('%s','now')),
  UNIQUE (Name, Category, NumCurrency, MyYear, MyMonth, Deleted));;
CREATE TABLE BudgetInc (_id INTEGER PRIMARY KEY AUTOINCREMENT, Name INTEGER, Category INTEGER, MyYear INTEGER,
  MyMonth INTEGER, MoneyPlan REAL DEFAULT 0, Actual REAL DEFAULT 0, Note TEXT, NumCurrency INTEGER,
  Deleted INTEGER DEFAULT 0, LastChange INTEGER DEFAULT (strftime('%s','now')),
  UNIQUE (Name, Category, NumCurrency, MyYear, MyMonth, Deleted))
