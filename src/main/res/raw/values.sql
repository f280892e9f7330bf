-- The list of currencies a user picks from (CurrencyList). _id 1 is the default currency the
-- first start seeds; the currency editor presets rate directions for ids 1, 2, 51 and 153.;;
INSERT INTO CurrencyList (_id, u_id, NameCurrency, NameFull, NameShort, NameTicker, ValId, CurrencyType) VALUES
  (1, 1, 'RUB', 'Российский рубль', 'руб.', 'RUB', '643', 0),
  (2, 2, 'USD', 'Доллар США', '$', 'USD', '840', 0),
  (51, 3, 'EUR', 'Евро', '€', 'EUR', '978', 0),
  (153, 4, 'BYN', 'Белорусский рубль', 'Br', 'BYN', '933', 0),
  (154, 5, 'UAH', 'Украинская гривна', '₴', 'UAH', '980', 0),
  (155, 6, 'KZT', 'Казахстанский тенге', '₸', 'KZT', '398', 0),
  (156, 7, 'GBP', 'Фунт стерлингов', '£', 'GBP', '826', 0),
  (157, 8, 'CNY', 'Китайский юань', '¥', 'CNY', '156', 0),
  (158, 9, 'XAU', 'Золото (грамм)', 'Au', 'XAU', '959', 1)
