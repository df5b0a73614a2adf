CREATE TABLE ly_flyway_probe (id BIGINT PRIMARY KEY);
