-- The sample database: the tables and columns that the DAOs read, with a few rows each.
-- Names and UN numbers of the materials are real; every figure and sentence is made up for the sample.
-- zlib(text) is given by the build (scripts/generate.sh): reference_document.content is stored compressed.

CREATE TABLE database_version (version TEXT);
INSERT INTO database_version VALUES ('2024.1');

-- Units: system 1 imperial, 2 metric; names per locale (1 en, 2 fr, 3 es)
CREATE TABLE units (units_id INTEGER PRIMARY KEY, units_system_id INTEGER);
CREATE TABLE units_locale (units_id INTEGER, locale_id INTEGER, abbr TEXT, singular_form TEXT, plural_form TEXT, html_name TEXT);
INSERT INTO units VALUES (1,1),(2,1),(3,2),(4,2),(5,1),(6,2),(7,1),(8,2),(9,1),(10,1),(11,2),(12,2),(13,1);
INSERT INTO units_locale VALUES
 (1,1,'ft','foot','feet','feet'),
 (2,1,'mi','mile','miles','miles'),
 (3,1,'m','meter','meters','meters'),
 (4,1,'km','kilometer','kilometers','kilometers'),
 (5,1,'lb','pound','pounds','pounds'),
 (6,1,'kg','kilogram','kilograms','kilograms'),
 (7,1,'gal','gallon','gallons','gallons'),
 (8,1,'L','liter','liters','liters'),
 (9,1,'min','minute','minutes','minutes'),
 (10,1,'gpm','gallon per minute','gallons per minute','gallons per minute'),
 (11,1,'L/min','liter per minute','liters per minute','liters per minute'),
 (12,1,'Mg/m3','megagram per cubic meter','megagrams per cubic meter','Mg/m<sup>3</sup>'),
 (13,1,'ppm','part per million','parts per million','ppm'),
 (3,2,'m','mètre','mètres','mètres'),
 (4,2,'km','kilomètre','kilomètres','kilomètres');

-- Materials (identifier type 1 name, 2 UN number)
CREATE TABLE erg_material (erg_material_id INTEGER PRIMARY KEY, locale_id INTEGER, name TEXT, un_number INTEGER,
  guide_number INTEGER, may_polymerize INTEGER, formula TEXT, is_water_reactive INTEGER, is_tih INTEGER, is_chem_weapon INTEGER);
INSERT INTO erg_material VALUES
 (1,1,'Ammonia, anhydrous',1005,125,0,'NH3',0,1,0),
 (2,1,'Anhydrous ammonia',1005,125,0,'NH3',0,1,0),
 (3,1,'Chlorine',1017,124,0,'Cl2',0,1,0),
 (4,1,'Propane',1075,115,0,'C3H8',0,0,0),
 (5,1,'Gasoline',1203,128,0,NULL,0,0,0),
 (6,2,'Ammoniac anhydre',1005,125,0,'NH3',0,1,0);

CREATE TABLE erg_sorted_material (erg_sorted_material_id INTEGER PRIMARY KEY, erg_material_id INTEGER, identifier TEXT,
  material_identifier_type_id INTEGER, material_name TEXT, un_number INTEGER, guide_num INTEGER, may_polymerize INTEGER,
  has_green_page_data INTEGER, search_identifier TEXT, locale_id INTEGER);
INSERT INTO erg_sorted_material VALUES
 (1,1,'Ammonia, anhydrous',1,'Ammonia, anhydrous',1005,125,0,1,'ammoniaanhydrous',1),
 (2,1,'1005',2,'Ammonia, anhydrous',1005,125,0,1,'1005',1),
 (3,2,'Anhydrous ammonia',1,'Anhydrous ammonia',1005,125,0,1,'anhydrousammonia',1),
 (4,3,'Chlorine',1,'Chlorine',1017,124,0,1,'chlorine',1),
 (5,3,'1017',2,'Chlorine',1017,124,0,1,'1017',1),
 (6,4,'Propane',1,'Propane',1075,115,0,0,'propane',1),
 (7,4,'1075',2,'Propane',1075,115,0,0,'1075',1),
 (8,5,'Gasoline',1,'Gasoline',1203,128,0,0,'gasoline',1),
 (9,5,'1203',2,'Gasoline',1203,128,0,0,'1203',1),
 (10,6,'Ammoniac anhydre',1,'Ammoniac anhydre',1005,125,0,1,'ammoniacanhydre',2);

-- Guide pages: one row per sentence of a page; sentence codes 0..8
CREATE TABLE erg_sentence (erg_sentence_id INTEGER PRIMARY KEY, value TEXT, code INTEGER);
CREATE TABLE erg_guide_page (erg_guide_page_id INTEGER PRIMARY KEY, page INTEGER, erg_sentence_id INTEGER, display_order INTEGER, locale_id INTEGER);
INSERT INTO erg_sentence VALUES
 (1,'GUIDE 115',5),(2,'GASES - FLAMMABLE (INCLUDING REFRIGERATED LIQUIDS)',2),(3,'POTENTIAL HAZARDS',3),(4,'FIRE OR EXPLOSION',4),
 (5,'Sample text: extremely flammable; may form explosive mixtures with air.',0),(6,'PUBLIC SAFETY',3),
 (7,'EVACUATION',4),(8,'Sample text: consider an initial evacuation downwind.',1),(9,'Sample footnote for guide 115.',7),
 (10,'GUIDE 124',5),(11,'GASES - TOXIC AND/OR CORROSIVE - OXIDIZING',2),(12,'POTENTIAL HAZARDS',3),(13,'HEALTH',4),
 (14,'Sample text: toxic; may be fatal if inhaled.',0),(15,'PUBLIC SAFETY',3),(16,'EVACUATION',4),
 (17,'Sample text: see the table of initial isolation and protective action distances.',6),
 (18,'GUIDE 125',5),(19,'GASES - CORROSIVE',2),(20,'POTENTIAL HAZARDS',3),(21,'HEALTH',4),
 (22,'Sample text: vapors are extremely irritating and corrosive.',8),(23,'PUBLIC SAFETY',3),(24,'EVACUATION',4),
 (25,'Sample text: increase the distances for a large spill.',0),
 (26,'GUIDE 128',5),(27,'FLAMMABLE LIQUIDS (WATER-IMMISCIBLE)',2),(28,'POTENTIAL HAZARDS',3),(29,'FIRE OR EXPLOSION',4),
 (30,'Sample text: highly flammable.',0),(31,'PUBLIC SAFETY',3),(32,'EVACUATION',4),(33,'Sample text: isolate the spill area.',0),
 (34,'GUIDE 129',5);
INSERT INTO erg_guide_page (page, erg_sentence_id, display_order, locale_id) VALUES
 (115,1,1,1),(115,2,2,1),(115,3,3,1),(115,4,4,1),(115,5,5,1),(115,6,6,1),(115,7,7,1),(115,8,8,1),(115,9,9,1),
 (124,10,1,1),(124,11,2,1),(124,12,3,1),(124,13,4,1),(124,14,5,1),(124,15,6,1),(124,16,7,1),(124,17,8,1),
 (125,18,1,1),(125,19,2,1),(125,20,3,1),(125,21,4,1),(125,22,5,1),(125,23,6,1),(125,24,7,1),(125,25,8,1),
 (128,26,1,1),(128,27,2,1),(128,28,3,1),(128,29,4,1),(128,30,5,1),(128,31,6,1),(128,32,7,1),(128,33,8,1),
 (129,34,1,1);

-- Guide distances, an imperial (ft, mi) and a metric (m, km) row for each guide
CREATE TABLE erg_guide_distance_sentence (erg_guide_distance_sentence_id INTEGER, text TEXT, locale_id INTEGER);
INSERT INTO erg_guide_distance_sentence VALUES (1,'If a tank is involved in a fire, isolate for <localizedNumber><number><unit>m</unit><int>1600</int></number><number><unit>mi</unit><int>1</int></number></localizedNumber> in all directions.',1);
CREATE TABLE erg_guide_distance (erg_guide_distance_id INTEGER PRIMARY KEY, guide_number INTEGER, iso REAL, iso_solid REAL, iso_units_id INTEGER,
  evac REAL, evac_units_id INTEGER, evac_is_downwind INTEGER, evac_for_large_spill INTEGER, fire_iso REAL, fire_iso_units_id INTEGER,
  fire_evac REAL, fire_evac_units_id INTEGER, fire_sentence_id INTEGER);
INSERT INTO erg_guide_distance VALUES
 (1,115,330,NULL,1,0.5,2,1,1,1,2,NULL,NULL,1),
 (2,115,100,NULL,3,800,4,1,1,1600,3,NULL,NULL,1),
 (3,124,330,NULL,1,NULL,NULL,0,0,1,2,NULL,NULL,NULL),
 (4,124,100,NULL,3,NULL,NULL,0,0,1600,3,NULL,NULL,NULL),
 (5,125,330,NULL,1,NULL,NULL,0,0,1,2,NULL,NULL,NULL),
 (6,125,100,NULL,3,NULL,NULL,0,0,1600,3,NULL,NULL,NULL),
 (7,128,150,NULL,1,1000,1,1,1,0.5,2,NULL,NULL,NULL),
 (8,128,50,NULL,3,300,3,1,1,800,3,NULL,NULL,NULL),
 (9,129,150,NULL,1,NULL,NULL,0,0,NULL,NULL,NULL,NULL,NULL),
 (10,129,50,NULL,3,NULL,NULL,0,0,NULL,NULL,NULL,NULL,NULL);

-- Inhalation hazard (TIH) distances: small and large spills, day and night
CREATE TABLE erg_tiipad_distance_note (erg_tiipad_distance_note_id INTEGER, text TEXT, locale_id INTEGER);
INSERT INTO erg_tiipad_distance_note VALUES (1,'Sample note: when spilled in water',1);
CREATE TABLE erg_tiipad_distance (erg_tiipad_distance_id INTEGER PRIMARY KEY, erg_material_id INTEGER, small_iso REAL, small_protd_day REAL,
  small_protd_night REAL, large_iso REAL, large_protd_day REAL, large_protd_day_suffix TEXT, large_protd_night REAL,
  large_protd_night_suffix TEXT, is_water_reactive INTEGER, iso_units_id INTEGER, protd_units_id INTEGER, erg_tiipad_distance_note_id INTEGER);
INSERT INTO erg_tiipad_distance VALUES
 (1,1,100,0.1,0.2,500,0.8,NULL,2.0,NULL,0,1,2,NULL),
 (2,1,30,0.1,0.3,150,1.2,NULL,3.2,NULL,0,3,4,NULL),
 (3,2,100,0.1,0.2,500,0.8,NULL,2.0,NULL,0,1,2,NULL),
 (4,2,30,0.1,0.3,150,1.2,NULL,3.2,NULL,0,3,4,NULL),
 (5,3,200,0.3,1.1,1000,3.0,NULL,7.5,'+',0,1,2,1),
 (6,3,60,0.4,1.8,300,4.8,NULL,12.0,'+',0,3,4,1),
 (7,6,100,0.1,0.2,500,0.8,NULL,2.0,NULL,0,1,2,NULL),
 (8,6,30,0.1,0.3,150,1.2,NULL,3.2,NULL,0,3,4,NULL);
CREATE TABLE erg_toxic_gases_key (erg_material_id INTEGER, erg_tiipad_distance_id INTEGER);

-- Table 3: large spills by container type, one imperial and one metric row per container
CREATE TABLE erg_table3_container_type (erg_table3_container_type_id INTEGER, container_type TEXT, locale_id INTEGER);
INSERT INTO erg_table3_container_type VALUES (1,'Rail tank car',1),(2,'Highway tank truck or trailer',1),(1,'Wagon-citerne',2),(2,'Camion-citerne',2);
CREATE TABLE erg_table3 (erg_table3_id INTEGER PRIMARY KEY, erg_table3_container_type_id INTEGER, isolate_dist REAL,
  prot_day_low REAL, prot_day_low_suffix TEXT, prot_day_mod REAL, prot_day_mod_suffix TEXT, prot_day_high REAL,
  prot_night_low REAL, prot_night_low_suffix TEXT, prot_night_mod REAL, prot_night_mod_suffix TEXT, prot_night_high REAL,
  iso_units_id INTEGER, prot_units_id INTEGER);
INSERT INTO erg_table3 VALUES
 (1,1,1000,1.9,NULL,1.1,NULL,0.9,2.9,NULL,1.8,NULL,1.4,1,2),
 (2,1,300,3.0,NULL,1.8,NULL,1.4,4.6,NULL,2.9,NULL,2.2,3,4),
 (3,2,500,0.6,NULL,0.3,NULL,0.2,1.4,NULL,0.5,NULL,0.3,1,2),
 (4,2,150,0.9,NULL,0.5,NULL,0.3,2.2,NULL,0.8,NULL,0.5,3,4),
 (5,1,3000,4.7,NULL,2.5,NULL,1.9,6.8,'+',4.4,NULL,3.3,1,2),
 (6,1,1000,7.5,NULL,4.0,NULL,3.0,11.0,'+',7.0,NULL,5.3,3,4);
CREATE TABLE erg_table3_material_key (erg_material_id INTEGER, erg_table3_id INTEGER);
INSERT INTO erg_table3_material_key VALUES (1,1),(1,2),(1,3),(1,4),(2,1),(2,2),(2,3),(2,4),(3,5),(3,6),(6,1),(6,2),(6,3),(6,4);

-- BLEVE: the imperial and the metric row of a capacity share one id
CREATE TABLE erg_bleve (erg_bleve_id INTEGER, capacity REAL, diameter REAL, length REAL, propane_mass REAL,
  min_time_to_failure_severe REAL, approx_time_to_empty REAL, fireball_radius REAL, emergency_resp_dist REAL, min_evac_dist REAL,
  pref_evac_dist REAL, cooling_water_flow_rate REAL, capacity_units_id INTEGER, distance_units_id INTEGER, mass_units_id INTEGER,
  time_units_id INTEGER, flow_rate_units_id INTEGER);
INSERT INTO erg_bleve VALUES
 (1,100,1.0,3.0,400,4,8,40,200,500,1000,100,7,1,5,9,10),
 (1,400,0.3,0.9,180,4,8,12,60,150,300,400,8,3,6,9,11),
 (2,500,2.0,7.0,2000,5,10,75,350,800,1500,200,7,1,5,9,10),
 (2,2000,0.6,2.1,900,5,10,23,105,240,450,800,8,3,6,9,11),
 (3,1000,3.0,10.0,4000,6,12,95,450,1000,2000,300,7,1,5,9,10),
 (3,4000,0.9,3.0,1800,6,12,29,135,300,600,1200,8,3,6,9,11);

-- IED stand-off distances: an imperial and a metric row per threat, the descriptions per locale
CREATE TABLE erg_ied_type (erg_ied_type_id INTEGER PRIMARY KEY, ied_type TEXT);
INSERT INTO erg_ied_type VALUES (1,'High Explosive'),(2,'LPG');
CREATE TABLE erg_ied_standoff_hiexp (erg_ied_standoff_hiexp_id INTEGER, explosives_capacity REAL, explosives_capacity_units_id INTEGER,
  distance_units_id INTEGER, shelter_in_place_zone_low REAL, shelter_in_place_zone_high REAL, preferred_evac_dist REAL,
  preferred_evac_dist_prefix TEXT, mandatory_evac_dist REAL, icon_resource_name TEXT);
INSERT INTO erg_ied_standoff_hiexp VALUES
 (1,5,5,1,70,1200,1200,NULL,70,'ied_pipe_bomb'),
 (1,2.3,6,3,21,365,365,NULL,21,'ied_pipe_bomb'),
 (2,500,5,1,320,1900,1900,NULL,320,'ied_car'),
 (2,227,6,3,98,580,580,NULL,98,'ied_car');
CREATE TABLE erg_ied_standoff_hiexp_locale (erg_ied_standoff_hiexp_id INTEGER, locale_id INTEGER, threat_desc TEXT);
INSERT INTO erg_ied_standoff_hiexp_locale VALUES (1,1,'Pipe Bomb'),(2,1,'Car');
CREATE TABLE erg_ied_standoff_lpg (erg_ied_standoff_lpg_id INTEGER, lpg_mass_numer REAL, lpg_mass_numer_units_id INTEGER, lpg_mass_denom REAL,
  lpg_mass_denom_units_id INTEGER, fireball_diameter REAL, safe_distance REAL, distance_units_id INTEGER);
INSERT INTO erg_ied_standoff_lpg VALUES
 (1,20,5,5,7,40,160,1),
 (1,9,6,19,8,12,48,3),
 (2,800,5,200,7,130,550,1),
 (2,363,6,757,8,40,168,3);
CREATE TABLE erg_ied_standoff_lpg_locale (erg_ied_standoff_lpg_id INTEGER, locale_id INTEGER, threat_desc TEXT);
INSERT INTO erg_ied_standoff_lpg_locale VALUES (1,1,'Small LPG Tank'),(2,1,'Large LPG Tank');

-- Search by image: type 1 placard, 2 rail car, 3 road trailer; the images are plain placeholders
CREATE TABLE erg_image (erg_image_id INTEGER PRIMARY KEY, erg_image_type_id INTEGER, file_name TEXT, image BLOB, guide_number_1 INTEGER,
  guide_number_2 INTEGER, image_width INTEGER, image_height INTEGER, display_order INTEGER);
INSERT INTO erg_image VALUES
 (1,1,'placard_class2.png',X'89504E470D0A1A0A0000000D494844520000001000000010080200000090916836000000164944415478DA63F8DDC340126218D530AA61F86A0000D92987106CC075C30000000049454E44AE426082',115,NULL,16,16,1),
 (2,2,'rail_pressure_car.png',X'89504E470D0A1A0A0000000D494844520000001000000010080200000090916836000000164944415478DA6390EB784A126218D530AA61F86A000037748B104F42A06A0000000049454E44AE426082',115,124,16,16,1),
 (3,3,'road_cargo_tank.png',X'89504E470D0A1A0A0000000D494844520000001000000010080200000090916836000000164944415478DA63705EE04E126218D530AA61F86A000069C82A1048DD22890000000049454E44AE426082',128,NULL,16,16,1);
CREATE TABLE erg_image_locale (erg_image_id INTEGER, locale_id INTEGER, title TEXT, text TEXT, search_value_id INTEGER);
INSERT INTO erg_image_locale VALUES (1,1,'Class 2 placard',NULL,1),(2,1,'Pressure rail car',NULL,NULL),(3,1,'Cargo tank truck',NULL,NULL);

-- Links: path is the link's path segments joined by "/", handler_class the handler's simple name
CREATE TABLE link_handler (id INTEGER PRIMARY KEY, path TEXT, handler_class TEXT);
INSERT INTO link_handler VALUES
 (1,'erg/material','MaterialLinkHandler'),
 (2,'erg/guide','GuidePageLinkHandler'),
 (3,'erg/bleve','BleveLinkHandler'),
 (4,'erg/ied','IedLinkHandler'),
 (5,'erg/ref','ReferenceLinkHandler');

-- Reference material
CREATE TABLE reference_topic_type (reference_topic_type_id INTEGER PRIMARY KEY, name TEXT, title TEXT);
INSERT INTO reference_topic_type VALUES (1,'ERG','Reference Material'),(2,'ergWhatsNew','What''s New'),(3,'whatsNew','What''s New');
CREATE TABLE reference_document (reference_document_id INTEGER, file_name TEXT, title TEXT, reference_topic_type_id INTEGER,
  content BLOB, oid TEXT, locale_id INTEGER);
INSERT INTO reference_document VALUES
 (1,'p354-359_UserGuide.html','User''s Guide',1,zlib('<h1>User''s Guide</h1><p>Sample text: find the material, then its guide page.</p><p><a href="refEngine://ref?topicType=ERG&fileName=p7_IntroToPlacards.html">Introduction to placards</a></p>'),'doc-user-guide',1),
 (2,'p7_IntroToPlacards.html','Introduction to Placards',1,zlib('<h1>Introduction to Placards</h1><p>Sample text: placards show the hazard class.</p><img src="placard_sample.png"/>'),'doc-placards',1),
 (3,'p10-11_RailCarIdentification.html','Rail Car Identification',1,zlib('<h1>Rail Car Identification</h1><p>Sample text about rail cars.</p>'),'doc-rail',1),
 (4,'p12-13_RoadTrailerIdentification.html','Road Trailer Identification',1,zlib('<h1>Road Trailer Identification</h1><p>Sample text about road trailers.</p>'),'doc-road',1),
 (5,'p367_BLEVE_FULL.html','BLEVE',1,zlib('<h1>BLEVE</h1><p>Sample text: see the BLEVE table.</p>'),'doc-bleve',1),
 (6,'p373-374_IEDStandoff_FULL.html','IED Safe Stand-off Distances',1,zlib('<h1>IED</h1><p>Sample text: see the IED table.</p>'),'doc-ied',1),
 (7,'p366_BLEVE.html','BLEVE Safety Precautions',1,zlib('<h1>BLEVE Safety Precautions</h1><p>Sample text about BLEVE precautions.</p>'),'doc-bleve-safety',1),
 (8,'protective_distance_help.html','Protective Distance Help',1,zlib('<h1>Protective Distance Help</h1><p>Sample text: the map shows the isolation zone and the protective action zone.</p>'),'doc-pd-help',1),
 (9,'whats_new_1.html','New Guide Pages',2,zlib('<h1>New Guide Pages</h1><p>Sample text: guide pages were updated.</p>'),'doc-new-1',1),
 (10,'whats_new_2.html','Map Improvements',2,zlib('<h1>Map Improvements</h1><p>Sample text: the map was improved.</p>'),'doc-new-2',1);
CREATE TABLE reference_document_image (reference_document_image_id INTEGER PRIMARY KEY, reference_document_id INTEGER, file_name TEXT, image BLOB, locale_id INTEGER);
INSERT INTO reference_document_image VALUES (1,2,'placard_sample.png',X'89504E470D0A1A0A0000000D494844520000001000000010080200000090916836000000144944415478DA63A82011308C6A18D5307C35000063596810F62C87B50000000049454E44AE426082',1);
CREATE TABLE reference_topic (reference_topic_id INTEGER, reference_topic_type_id INTEGER, parent_topic_id INTEGER, reference_document_id INTEGER,
  title TEXT, oid TEXT, icon_resource_name TEXT, topic_date TEXT, display_order INTEGER, locale_id INTEGER);
INSERT INTO reference_topic VALUES
 (1,1,NULL,1,'User''s Guide','topic-user-guide',NULL,NULL,1,1),
 (2,1,NULL,NULL,'Identification','topic-identification',NULL,NULL,2,1),
 (3,1,2,2,'Introduction to Placards','topic-placards',NULL,NULL,1,1),
 (4,1,2,3,'Rail Car Identification','topic-rail',NULL,NULL,2,1),
 (5,1,2,4,'Road Trailer Identification','topic-road',NULL,NULL,3,1),
 (6,1,NULL,5,'BLEVE','topic-bleve',NULL,NULL,3,1),
 (7,1,NULL,6,'IED Safe Stand-off Distances','topic-ied',NULL,NULL,4,1),
 (8,1,NULL,NULL,'Protective Distance Help','topic-pd-help',NULL,NULL,5,1),
 (11,1,8,8,'Using the Protective Distance Map','topic-pd-map',NULL,NULL,1,1),
 (9,2,NULL,9,'New Guide Pages','topic-new-1',NULL,'2024-03-01',1,1),
 (10,2,NULL,10,'Map Improvements','topic-new-2',NULL,'2024-05-01',2,1);
