CREATE TABLE IF NOT EXISTS account (
    id BIGINT NOT NULL AUTO_INCREMENT PRIMARY KEY,
    status INT DEFAULT 1,
    create_time DATETIME DEFAULT CURRENT_TIMESTAMP,
    update_time DATETIME DEFAULT CURRENT_TIMESTAMP ON UPDATE CURRENT_TIMESTAMP,
    tenant_id BIGINT,
    view_id VARCHAR(255),
    merchant_id BIGINT,
    merchant_num VARCHAR(255),
    merchant_name VARCHAR(255),
    business_type VARCHAR(255),
    apply_code VARCHAR(255),
    UNIQUE KEY uk_view_id (view_id)
);

CREATE TABLE IF NOT EXISTS channel_e_commerce_order (
    id BIGINT NOT NULL AUTO_INCREMENT PRIMARY KEY,
    status INT DEFAULT 1,
    create_time DATETIME DEFAULT CURRENT_TIMESTAMP,
    update_time DATETIME DEFAULT CURRENT_TIMESTAMP ON UPDATE CURRENT_TIMESTAMP,
    tenant_id BIGINT,
    order_no VARCHAR(255),
    transaction_date VARCHAR(255),
    transaction_time VARCHAR(255),
    channel_id VARCHAR(255),
    channel_name VARCHAR(255),
    poi_id VARCHAR(255),
    poi_name VARCHAR(255),
    order_amount DECIMAL(18,2),
    user_pay DECIMAL(18,2),
    platform_charge DECIMAL(18,2),
    pay_type VARCHAR(255),
    refund DECIMAL(18,2),
    mch_receive DECIMAL(18,2)
);

CREATE TABLE IF NOT EXISTS contact_merchant (
    id BIGINT NOT NULL AUTO_INCREMENT PRIMARY KEY,
    status INT DEFAULT 1,
    create_time DATETIME DEFAULT CURRENT_TIMESTAMP,
    update_time DATETIME DEFAULT CURRENT_TIMESTAMP ON UPDATE CURRENT_TIMESTAMP,
    tenant_id BIGINT,
    tenant_name VARCHAR(255),
    third_pay_type VARCHAR(255),
    third_pay_name VARCHAR(255),
    merchant_name VARCHAR(255),
    merchant_type VARCHAR(255),
    mch_num VARCHAR(255)
);

CREATE TABLE IF NOT EXISTS merchant_tenant (
    id BIGINT NOT NULL AUTO_INCREMENT PRIMARY KEY,
    status INT DEFAULT 1,
    create_time DATETIME DEFAULT CURRENT_TIMESTAMP,
    update_time DATETIME DEFAULT CURRENT_TIMESTAMP ON UPDATE CURRENT_TIMESTAMP,
    tenant_id BIGINT,
    merchant_id BIGINT
);

CREATE TABLE IF NOT EXISTS payment_config (
    id BIGINT NOT NULL AUTO_INCREMENT PRIMARY KEY,
    status INT DEFAULT 1,
    create_time DATETIME DEFAULT CURRENT_TIMESTAMP,
    update_time DATETIME DEFAULT CURRENT_TIMESTAMP ON UPDATE CURRENT_TIMESTAMP,
    payment_config_id BIGINT,
    tenant_id BIGINT,
    tenant_name VARCHAR(255),
    apply_code VARCHAR(255),
    apply_name VARCHAR(255),
    apply_id VARCHAR(255),
    apply_key VARCHAR(255),
    strategy_type VARCHAR(255),
    scene_data TEXT,
    UNIQUE KEY uk_payment_config_id (payment_config_id)
);

CREATE TABLE IF NOT EXISTS payment_order_finance (
    id BIGINT NOT NULL AUTO_INCREMENT PRIMARY KEY,
    status INT DEFAULT 1,
    create_time DATETIME DEFAULT CURRENT_TIMESTAMP,
    update_time DATETIME DEFAULT CURRENT_TIMESTAMP ON UPDATE CURRENT_TIMESTAMP,
    tenant_id BIGINT,
    order_id VARCHAR(255),
    out_trade_no VARCHAR(255),
    order_amount DECIMAL(18,2),
    income_amount DECIMAL(18,2),
    shared_amount DECIMAL(18,2),
    sharing_amount DECIMAL(18,2),
    pre_sharing_amount DECIMAL(18,2),
    sharing_count INT,
    pay_time DATETIME,
    sharing_status VARCHAR(255),
    process_status VARCHAR(255)
);

CREATE TABLE IF NOT EXISTS payment_order (
    id BIGINT NOT NULL AUTO_INCREMENT PRIMARY KEY,
    status INT DEFAULT 1,
    create_time DATETIME DEFAULT CURRENT_TIMESTAMP,
    update_time DATETIME DEFAULT CURRENT_TIMESTAMP ON UPDATE CURRENT_TIMESTAMP,
    order_id VARCHAR(255),
    tenant_id BIGINT,
    channel_id BIGINT,
    data_type INT,
    order_type INT,
    order_status INT,
    city_code VARCHAR(255),
    poi_id VARCHAR(255),
    card_no VARCHAR(255),
    payment_amount DECIMAL(18,2),
    pay_time DATETIME,
    refund_time DATETIME
);

CREATE TABLE IF NOT EXISTS payment_order_mx (
    id BIGINT NOT NULL AUTO_INCREMENT PRIMARY KEY,
    status INT DEFAULT 1,
    create_time DATETIME DEFAULT CURRENT_TIMESTAMP,
    update_time DATETIME DEFAULT CURRENT_TIMESTAMP ON UPDATE CURRENT_TIMESTAMP,
    payment_order_id BIGINT,
    order_id VARCHAR(255),
    out_trade_no VARCHAR(255),
    amount DECIMAL(18,2),
    type INT,
    pay_type INT
);

CREATE TABLE IF NOT EXISTS payment_order_sku_amount (
    id BIGINT NOT NULL AUTO_INCREMENT PRIMARY KEY,
    status INT DEFAULT 1,
    create_time DATETIME DEFAULT CURRENT_TIMESTAMP,
    update_time DATETIME DEFAULT CURRENT_TIMESTAMP ON UPDATE CURRENT_TIMESTAMP,
    payment_order_id BIGINT,
    order_id VARCHAR(255),
    sku_tag VARCHAR(255),
    amount_tag_sum DECIMAL(18,2),
    third_pay_amount DECIMAL(18,2)
);

CREATE TABLE IF NOT EXISTS reconciliation_bill (
    id BIGINT NOT NULL AUTO_INCREMENT PRIMARY KEY,
    status INT DEFAULT 1,
    create_time DATETIME DEFAULT CURRENT_TIMESTAMP,
    update_time DATETIME DEFAULT CURRENT_TIMESTAMP ON UPDATE CURRENT_TIMESTAMP,
    tenant_id BIGINT,
    trade_no VARCHAR(255),
    order_no VARCHAR(255),
    out_trade_no VARCHAR(255),
    reconciliation_date VARCHAR(255),
    trade_date VARCHAR(255),
    should_amount DECIMAL(18,2),
    real_amount DECIMAL(18,2),
    balance DECIMAL(18,2),
    pay_type VARCHAR(255),
    trade_state VARCHAR(255),
    result VARCHAR(255),
    operation INT,
    poundage DECIMAL(18,2),
    merchant_amount DECIMAL(18,2)
);

CREATE TABLE IF NOT EXISTS reconciliation_error_bill (
    id BIGINT NOT NULL AUTO_INCREMENT PRIMARY KEY,
    status INT DEFAULT 1,
    create_time DATETIME DEFAULT CURRENT_TIMESTAMP,
    update_time DATETIME DEFAULT CURRENT_TIMESTAMP ON UPDATE CURRENT_TIMESTAMP,
    tenant_id BIGINT,
    trade_no VARCHAR(255),
    order_no VARCHAR(255),
    out_trade_no VARCHAR(255),
    reconciliation_date VARCHAR(255),
    trade_date VARCHAR(255),
    apply_code VARCHAR(255),
    apply_name VARCHAR(255),
    channel_id VARCHAR(255),
    channel_name VARCHAR(255),
    poi_id VARCHAR(255),
    poi_name VARCHAR(255),
    business_type VARCHAR(255),
    business_type_name VARCHAR(255),
    total_fee DECIMAL(18,2),
    should_amount DECIMAL(18,2),
    real_amount DECIMAL(18,2),
    balance DECIMAL(18,2),
    pay_type VARCHAR(255),
    trade_state VARCHAR(255),
    pay_channel VARCHAR(255),
    pay_channel_name VARCHAR(255),
    result VARCHAR(255),
    operator VARCHAR(255),
    operation_time DATETIME,
    remark TEXT,
    poundage DECIMAL(18,2),
    merchant_amount DECIMAL(18,2)
);

CREATE TABLE IF NOT EXISTS reconciliation_order (
    id BIGINT NOT NULL AUTO_INCREMENT PRIMARY KEY,
    status INT DEFAULT 1,
    create_time DATETIME DEFAULT CURRENT_TIMESTAMP,
    update_time DATETIME DEFAULT CURRENT_TIMESTAMP ON UPDATE CURRENT_TIMESTAMP,
    tenant_id BIGINT,
    order_no VARCHAR(255),
    reconciliation_date VARCHAR(255),
    trade_date VARCHAR(255),
    apply_code VARCHAR(255),
    apply_name VARCHAR(255),
    channel_id VARCHAR(255),
    channel_name VARCHAR(255),
    poi_id VARCHAR(255),
    poi_name VARCHAR(255),
    business_type VARCHAR(255),
    business_type_name VARCHAR(255),
    pay_channel VARCHAR(255),
    pay_channel_name VARCHAR(255),
    total_fee DECIMAL(18,2),
    promotion DECIMAL(18,2),
    stored_value_deduction DECIMAL(18,2),
    offline_payment DECIMAL(18,2),
    refund DECIMAL(18,2),
    should_amount DECIMAL(18,2),
    real_amount DECIMAL(18,2),
    balance DECIMAL(18,2),
    result VARCHAR(255),
    poundage DECIMAL(18,2),
    merchant_amount DECIMAL(18,2)
);

CREATE TABLE IF NOT EXISTS sharing_config (
    id BIGINT NOT NULL AUTO_INCREMENT PRIMARY KEY,
    status INT DEFAULT 1,
    create_time DATETIME DEFAULT CURRENT_TIMESTAMP,
    update_time DATETIME DEFAULT CURRENT_TIMESTAMP ON UPDATE CURRENT_TIMESTAMP,
    sharing_config_id BIGINT,
    tenant_id BIGINT,
    tenant_name VARCHAR(255),
    strategy_type VARCHAR(255),
    third_type VARCHAR(255),
    flag INT,
    rule_id BIGINT,
    rule_name VARCHAR(255),
    scene_data TEXT,
    UNIQUE KEY uk_sharing_config_id (sharing_config_id)
);

CREATE TABLE IF NOT EXISTS sharing_record_detail (
    id BIGINT NOT NULL AUTO_INCREMENT PRIMARY KEY,
    status INT DEFAULT 1,
    create_time DATETIME DEFAULT CURRENT_TIMESTAMP,
    update_time DATETIME DEFAULT CURRENT_TIMESTAMP ON UPDATE CURRENT_TIMESTAMP,
    sharing_detail_id BIGINT,
    sharing_record_id BIGINT,
    order_id BIGINT,
    out_trade_no VARCHAR(255),
    merchant_code VARCHAR(255),
    merchant_name VARCHAR(255),
    amount DECIMAL(18,2),
    sharing_status VARCHAR(255),
    process_status VARCHAR(255),
    process_type VARCHAR(255)
);

CREATE TABLE IF NOT EXISTS sharing_record (
    id BIGINT NOT NULL AUTO_INCREMENT PRIMARY KEY,
    status INT DEFAULT 1,
    create_time DATETIME DEFAULT CURRENT_TIMESTAMP,
    update_time DATETIME DEFAULT CURRENT_TIMESTAMP ON UPDATE CURRENT_TIMESTAMP,
    sharing_record_id BIGINT,
    order_id BIGINT,
    out_trade_no VARCHAR(255),
    total_amount DECIMAL(18,2),
    sharing_status VARCHAR(255),
    sharing_date VARCHAR(255),
    sharing_config_data TEXT,
    rule_data TEXT
);

CREATE TABLE IF NOT EXISTS sharing_rule (
    id BIGINT NOT NULL AUTO_INCREMENT PRIMARY KEY,
    status INT DEFAULT 1,
    create_time DATETIME DEFAULT CURRENT_TIMESTAMP,
    update_time DATETIME DEFAULT CURRENT_TIMESTAMP ON UPDATE CURRENT_TIMESTAMP,
    rule_id BIGINT,
    rule_name VARCHAR(255),
    rule_content TEXT,
    rule_type VARCHAR(255),
    tenant_id VARCHAR(255),
    detail_type VARCHAR(255),
    detail_data TEXT,
    cycle_data TEXT,
    UNIQUE KEY uk_rule_id (rule_id)
);

CREATE TABLE IF NOT EXISTS transfer_record (
    id BIGINT NOT NULL AUTO_INCREMENT PRIMARY KEY,
    status INT DEFAULT 1,
    create_time DATETIME DEFAULT CURRENT_TIMESTAMP,
    update_time DATETIME DEFAULT CURRENT_TIMESTAMP ON UPDATE CURRENT_TIMESTAMP,
    tenant_id BIGINT,
    merchant_num VARCHAR(255),
    payee_account VARCHAR(255),
    amount DECIMAL(18,2),
    remark TEXT,
    out_trade_no VARCHAR(255),
    trade_no VARCHAR(255),
    transfer_status VARCHAR(255),
    transfer_time VARCHAR(255)
);

CREATE TABLE IF NOT EXISTS user_transfer_info (
    id BIGINT NOT NULL AUTO_INCREMENT PRIMARY KEY,
    status INT DEFAULT 1,
    create_time DATETIME DEFAULT CURRENT_TIMESTAMP,
    update_time DATETIME DEFAULT CURRENT_TIMESTAMP ON UPDATE CURRENT_TIMESTAMP,
    phone VARCHAR(255),
    merchant_num VARCHAR(255),
    open_id VARCHAR(255)
);

