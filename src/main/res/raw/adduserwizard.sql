-- Runs after a user is added, with nameid replaced by the new user's id: the new user becomes
-- the one Login picks (LastUser) and gets a starting set of accounts, categories and units.;;
UPDATE Users SET LastUser = CASE WHEN _id = nameid THEN 1 ELSE 0 END;;
INSERT INTO Accounts (Name, Account, NumAccountUser, Image) VALUES (nameid, 'Наличные', 1, 0), (nameid, 'Карта', 2, 1);;
INSERT INTO Category (Name, Category, CategoryType) VALUES (nameid, 'Продукты', 2), (nameid, 'Транспорт', 2),
  (nameid, 'Дом', 2), (nameid, 'Здоровье', 2), (nameid, 'Развлечения', 2), (nameid, 'Зарплата', 1),
  (nameid, 'Подарки', 1), (nameid, 'Друзья', 3), (nameid, 'Банк', 4);;
INSERT INTO Units (Name, Unit) VALUES (nameid, 'шт.'), (nameid, 'кг'), (nameid, 'л')
